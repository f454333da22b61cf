/*
 * Counts a label's number from a start value to an end value over a duration, showing it between a
 * prefix and a suffix. begin writes the starting text, and each update advances by a fixed rate,
 * clamps at the end value and reports completion. The action's actor must be a Label.
 */
package com.caltalix.games.clashoftheolympians.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caltalix.commons.gdx.scene2d.ActionAdapter;

public class LabelUpdateNumberAction extends ActionAdapter {
 
    float speed = 1;
    long number;
    String prefix;
    String suffix;
    float current;
 
    public LabelUpdateNumberAction(long number_, float duration, String prefix, String suffix) {
        this(0, number_, duration, prefix, suffix);
    }
 
    public LabelUpdateNumberAction(long start, long end, float duration, String prefix_, String suffix_) {
        number = end;
        prefix = prefix_;
        suffix = suffix_;
        current = start;
        // Rate in units per second; e.g. counting from 0 to 500 over 2 seconds gives 250 per
        // second.
        speed = (end - start) / (duration);
    }
 
    @Override
    public void begin() {
       updateText();
    }
 
    private void updateText() {
        Label label = (Label) getActor();
        // The (int) cast drops the fraction, so the shown value is the running value rounded
        // toward zero.
        String text = prefix + (int)current + suffix;
        label.setText(text);
    }
 
    @Override
    public boolean update(float delta) {
        float diff = speed * delta;
        boolean finished;
        
        current += diff;
        
        // Clamping to the end value makes the last frame show the exact target even when the step
        // overshoots.
        if (current >= number) {
            current = number;
            updateText();
            finished = true;
        } else {
            updateText();
            finished = false;
        }
        return finished;
    }
}
