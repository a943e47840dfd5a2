package com.zero.flag.baby.puzzles;

/** The Shadow Multi game with four pairs: four shadows and the same four pictures, shuffled. */
public class DragDropShadowMultiActivityNew extends DragDropActivity {
    public DragDropShadowMultiActivityNew() {
        super(4, 4, true);
    }
}
