/*
 * Animates a score label toward the total in a shared Points object, with a size pop each time the
 * target changes. Each update compares points with currentPoints; while they differ, a LongMonitor
 * reports a new target, a rate is chosen to close the gap in changeDuration seconds, and a
 * transition shrinks the enlarged text back to normal size. Progress is written back to
 * points.currentPoints so other code can read the value being shown. update always returns false,
 * so the action stays on the actor until it is removed.
 */
package com.caltalix.games.clashoftheolympians.actors;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caltalix.animation4j.gdx.converters.LibgdxConverters;
import com.caltalix.animation4j.transitions.Transition;
import com.caltalix.animation4j.transitions.Transitions;
import com.caltalix.commons.gdx.scene2d.ActionAdapter;
import com.caltalix.commons.monitors.LongMonitor;
import com.caltalix.commons.text.CustomDecimalFormat;
import com.caltalix.games.clashoftheolympians.Points;

public class LabelUpdatePointsAction extends ActionAdapter {

    /**
     * Resting size factor that the size transition returns to and that the final value snaps to.
     */
    private final Vector2 normalSize = new Vector2(0.75f, 0.75f);

    private final Vector2 size = new Vector2(0.75f, 0.75f);
    private final Transition<Vector2> sizeTransition = Transitions.transition(size, LibgdxConverters.vector2Converter).build();

    long currentLabelPoints = 0;
    float currentPointsFloat = 0f;

    float speed = 1f;
    float changeDuration = 1f;

    private Points points;

    private float scale;

    private StringBuilder totalPointsStringBuilder;
    private CustomDecimalFormat customDecimalFormat;

    LongMonitor longMonitor;

    public LabelUpdatePointsAction(Points points, float scale) {
        this.points = points;
        this.scale = scale;
        this.totalPointsStringBuilder = new StringBuilder(1);
        this.customDecimalFormat = new CustomDecimalFormat(1);

        // The monitor and currentPoints both start one below points, so the first update takes the
        // animating branch.
        longMonitor = new LongMonitor(points.points - 1);

        points.currentPoints = points.points - 1;
        this.currentPointsFloat = points.points - 1;
    }

    @Override
    public boolean update(float delta) {

        long points = this.points.points;

        long currentPoints = this.points.currentPoints;

        // When the count has caught up, the label is only rewritten if it still shows an older
        // value.
        if (currentPoints == points) {
            if (currentLabelPoints != currentPoints)
                updateLabel(currentPoints);
        } else {

            longMonitor.update(points);

            if (longMonitor.isChanged()) {
                long pointsDifference = points - currentPoints;
                // e.g. going from 1,000 to 3,000 with changeDuration 1 gives 2,000 points per
                // second.
                speed = (float) pointsDifference / changeDuration;

                // Gains under 10,000 pop the text to 0.85 of the base scale and larger gains pop
                // it to 1.0; the transition then shrinks it to 0.75 over three quarters of
                // changeDuration.
                if (pointsDifference < 10000)
                    size.set(0.85f, 0.85f);
                else
                    size.set(1.0f, 1.0f);
				
                sizeTransition.start(changeDuration * 0.75f, normalSize);

                // On each new target the float counter restarts one below the shown value.
                currentPointsFloat = currentPoints - 1;
            }

            float pointsDifferencePerUpdate = speed * delta;

            // Each frame adds one point on top of speed times delta; e.g. 2,000 per second at
            // delta 0.016 moves about 33 points.
            currentPointsFloat += pointsDifferencePerUpdate + 1;

            sizeTransition.update(delta);

            currentPoints = (long) currentPointsFloat;

            // Clamps to the target and snaps the size back, so the final value never overshoots.
            if (currentPoints >= points) {
                currentPoints = points;

                size.set(normalSize);
            }

            updateLabel(currentPoints);

            this.points.currentPoints = currentPoints;
        }

        return false;

    }

    private void updateLabel(long currentPoints) {
        Label label = (Label) getActor();

        customDecimalFormat.format(currentPoints, totalPointsStringBuilder);

        // The font scale is set before setText so the new text layout uses the animated size.
        label.getStyle().font.getData().setScale(size.x * scale, size.y * scale);
        label.setText(totalPointsStringBuilder);

        currentLabelPoints = currentPoints;
    }

}
