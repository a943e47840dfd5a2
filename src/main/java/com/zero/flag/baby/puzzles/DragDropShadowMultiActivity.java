package com.zero.flag.baby.puzzles;

/** Three shadows and the same three pictures, shuffled. */
public class DragDropShadowMultiActivity extends DragDropActivity {
    public DragDropShadowMultiActivity() {
        super(3, 3, true);
    }
}
