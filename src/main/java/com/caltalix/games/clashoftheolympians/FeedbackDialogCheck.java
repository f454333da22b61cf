/*
 * Decides whether to ask for feedback, and records that it was asked.
 */
package com.caltalix.games.clashoftheolympians;

public interface FeedbackDialogCheck {

	boolean shouldRequestFeedback();

	void feedbackRequested();

}
