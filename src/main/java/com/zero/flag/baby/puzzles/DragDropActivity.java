package com.zero.flag.baby.puzzles;

import android.content.ClipData;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zero.flag.baby.puzzles.common.Animal;
import com.zero.flag.baby.puzzles.common.Images;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The drag-and-drop game behind the four puzzle screens. A round takes pieceCount distinct random
 * animals, other than the last round's; the first targetCount of them are the targets, showing
 * their shadow or their picture, and all of them, shuffled, are the pieces. A piece dropped on
 * its own animal's target puts the picture there and leaves; when every target is matched, a new
 * round begins.
 */
public abstract class DragDropActivity extends AppCompatActivity {
    private final int pieceCount;
    private final int targetCount;
    private final boolean shadowTargets;
    private LinearLayout layoutTargets;
    private LinearLayout layoutPieces;
    private List<Integer> roundIds = new ArrayList<>();
    private int matched;

    protected DragDropActivity(int pieceCount, int targetCount, boolean shadowTargets) {
        this.pieceCount = pieceCount;
        this.targetCount = targetCount;
        this.shadowTargets = shadowTargets;
    }

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_drag_drop);
        layoutTargets = findViewById(R.id.layoutTargets);
        layoutPieces = findViewById(R.id.layoutPieces);
        newRound();
    }

    private void newRound() {
        layoutTargets.removeAllViews();
        layoutPieces.removeAllViews();
        matched = 0;

        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < Images.imageNormal.length; i++) {
            if (!roundIds.contains(i))
                ids.add(i);
        }
        Collections.shuffle(ids);
        roundIds = ids.subList(0, pieceCount);

        List<Animal> animals = new ArrayList<>();
        for (int id : roundIds) {
            Animal animal = new Animal();
            animal.setmAnimal_ID(id);
            animal.setmImageNormal(Images.imageNormal[id]);
            animal.setmImageShadow(Images.imageShadow[id]);
            animals.add(animal);
        }
        for (Animal animal : animals.subList(0, targetCount)) {
            int image = shadowTargets ? animal.getmImageShadow() : animal.getmImageNormal();
            addImage(layoutTargets, animal, image).setOnDragListener(dropListener);
        }
        Collections.shuffle(animals);
        for (Animal animal : animals) {
            addImage(layoutPieces, animal, animal.getmImageNormal()).setOnTouchListener(dragListener);
        }
    }

    private ImageView addImage(LinearLayout parent, Animal animal, int image) {
        ImageView view = new ImageView(this);
        view.setImageResource(image);
        view.setTag(animal);
        parent.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    // A touched piece starts a drag that carries the piece itself, and with it its Animal.
    private final View.OnTouchListener dragListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View piece, MotionEvent event) {
            return event.getAction() == MotionEvent.ACTION_DOWN
                    && piece.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(piece), piece, 0);
        }
    };

    // A target takes a drop of its own animal only.
    private final View.OnDragListener dropListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View target, DragEvent event) {
            if (event.getAction() != DragEvent.ACTION_DROP)
                return true;
            View piece = (View) event.getLocalState();
            Animal animal = (Animal) target.getTag();
            if (((Animal) piece.getTag()).getmAnimal_ID() != animal.getmAnimal_ID())
                return false;
            ((ImageView) target).setImageResource(animal.getmImageNormal());
            piece.setVisibility(View.INVISIBLE);
            if (++matched == targetCount)
                newRound();
            return true;
        }
    };
}
