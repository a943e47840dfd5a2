/*
 * Holds four ints named for an ID, a name, a normal image and a shadow image. The empty
 * constructor leaves them all 0 until the setters fill them in, and only the ID and the two images
 * have getters.
 */
package com.zero.flag.baby.puzzles.common;

public class Animal {
    private int mAnimal_ID;
    private int mAnimalName;
    private int mImageNormal;
    private int mImageShadow;
    public Animal(){
    }

    public int getmAnimal_ID() {
        return mAnimal_ID;
    }

    public void setmAnimal_ID(int mAnimal_ID) {
        this.mAnimal_ID = mAnimal_ID;
    }

    public void setmAnimalName(int mAnimalName) {
        this.mAnimalName = mAnimalName;
    }

    public int getmImageNormal() {
        return mImageNormal;
    }

    public void setmImageNormal(int mImageNormal) {
        this.mImageNormal = mImageNormal;
    }

    public int getmImageShadow() {
        return mImageShadow;
    }

    public void setmImageShadow(int mImageShadow) {
        this.mImageShadow = mImageShadow;
    }

}
