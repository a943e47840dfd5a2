package com.zero.flag.baby.puzzles;

/** One shadow and three pictures, one of them its animal's. */
public class DragDropShadowSingleActivity extends DragDropActivity {
    public DragDropShadowSingleActivity() {
        super(3, 1, true);
    }
}
