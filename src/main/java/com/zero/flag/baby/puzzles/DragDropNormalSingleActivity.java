package com.zero.flag.baby.puzzles;

/** One picture as the target and three pictures, one of them the same. */
public class DragDropNormalSingleActivity extends DragDropActivity {
    public DragDropNormalSingleActivity() {
        super(3, 1, false);
    }
}
