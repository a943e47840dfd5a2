/*
 * Opens each of the four game screens from its menu button and checks one round: the number of
 * targets and pieces, whether a target shows the shadow or the picture, and that a correct drop
 * fills the target and hides the piece. drop does not run a real drag. It sends the start and drop
 * events straight to the target, with the piece as local state, which is what the game's drop
 * listener reads. A further test checks that a wrong piece is refused and that finishing the round
 * deals new animals.
 */
package com.zero.flag.baby.puzzles;

import android.app.Activity;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zero.flag.baby.puzzles.common.Animal;
import com.zero.flag.baby.puzzles.common.Images;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DragDropActivityTest {

    @Test
    public void shadowMultiPlays() throws Exception {
        // imageButton1 opens the three-shadow game, where every one of the three pieces has its
        // own target.
        playFromMenu(R.id.imageButton1, DragDropShadowMultiActivity.class, 3, true);
    }

    @Test
    public void shadowSinglePlays() throws Exception {
        playFromMenu(R.id.imageButton2, DragDropShadowSingleActivity.class, 1, true);
    }

    @Test
    public void normalSinglePlays() throws Exception {
        playFromMenu(R.id.imageButton3, DragDropNormalSingleActivity.class, 1, false);
    }

    @Test
    public void shadowMultiNewPlays() throws Exception {
        playFromMenu(R.id.imageButton4, DragDropShadowMultiActivityNew.class, 4, true);
    }

    @Test
    public void wrongDropIsRefusedAndLastMatchStartsNewRound() throws Exception {
        // This opens the three-target shadow game, so a wrong drop and a full round can both be
        // checked on one screen.
        Activity game = open(R.id.imageButton1);
        ViewGroup targets = game.findViewById(R.id.layoutTargets);
        ImageView first = (ImageView) targets.getChildAt(0);
        // The piece whose animal belongs to the second target is, by the game's distinct picks,
        // never the first target's animal.
        View wrong = pieceOf(game, animal(targets.getChildAt(1)));
        assertFalse(drop(wrong, first));
        // A refused drop leaves the target's shadow in place and the piece visible.
        assertEquals(animal(first).getmImageShadow(), shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, wrong.getVisibility());

        Set<Integer> played = new HashSet<>();
        // The third correct drop reaches targetCount and starts a new round inside the listener.
        // The loop reads each target before its own drop, so it still sees the old round's views.
        for (int i = 0; i < 3; i++) {
            View target = targets.getChildAt(i);
            played.add(animal(target).getmAnimal_ID());
            assertTrue(drop(pieceOf(game, animal(target)), target));
        }
        // newRound refills the same layoutTargets view, so the reference taken earlier now holds
        // the new round's targets.
        assertEquals(3, targets.getChildCount());
        for (int i = 0; i < 3; i++) {
            Animal next = animal(targets.getChildAt(i));
            // The new round draws only animals outside the previous roundIds, so no played ID can
            // return.
            assertFalse(played.contains(next.getmAnimal_ID()));
            assertEquals(View.VISIBLE, pieceOf(game, next).getVisibility());
        }
    }

    private void playFromMenu(int button, Class<?> screen, int targetCount, boolean shadow) throws Exception {
        Activity game = open(button);
        assertEquals(screen, game.getClass());
        ViewGroup targets = game.findViewById(R.id.layoutTargets);
        ViewGroup pieces = game.findViewById(R.id.layoutPieces);
        assertEquals(targetCount, targets.getChildCount());
        // There are max(targetCount, 3) pieces, matching the constructors: (3,1) gives 3, (3,3)
        // gives 3 and (4,4) gives 4.
        assertEquals(Math.max(targetCount, 3), pieces.getChildCount());

        ImageView target = (ImageView) targets.getChildAt(0);
        Animal animal = animal(target);
        // The expected image is looked up in the chosen Images array by the target's animal ID,
        // the same index the game used.
        assertEquals((int) (shadow ? Images.imageShadow : Images.imageNormal)[animal.getmAnimal_ID()],
                shadowOf(target.getDrawable()).getCreatedFromResId());
        // Pieces are shuffled, so the matching piece is found by animal ID and not by position.
        View piece = pieceOf(game, animal);

        assertTrue(drop(piece, target));
        // In the single-target games this drop ends the round, and newRound has already removed
        // both views. The asserts then read the detached views, whose image and visibility were
        // set before that.
        assertEquals(animal.getmImageNormal(), shadowOf(target.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, piece.getVisibility());
    }

    private static Activity open(int button) throws Exception {
        Activity menu = AppStart.startMenu().get();
        // The click only records an intent; startNext builds the activity from it.
        menu.findViewById(button).performClick();
        return AppStart.startNext(menu);
    }

    private static Animal animal(View view) {
        return (Animal) view.getTag();
    }

    private static View pieceOf(Activity game, Animal animal) {
        ViewGroup pieces = game.findViewById(R.id.layoutPieces);
        for (int i = 0; i < pieces.getChildCount(); i++) {
            if (animal(pieces.getChildAt(i)).getmAnimal_ID() == animal.getmAnimal_ID())
                return pieces.getChildAt(i);
        }
        // An AssertionError here fails the calling test with the missing ID.
        throw new AssertionError("no piece for animal " + animal.getmAnimal_ID());
    }

    private static boolean drop(View piece, View target) {
        // The start event is sent first, as in a real drag. The listener answers true to every
        // event except the drop.
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(piece).build());
        // The result is the listener's answer to the drop: false for another animal's piece, true
        // for a match.
        return target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(piece).build());
    }
}
