/*
 * Holds fixed identifiers; applicationId serves as the log tag in the feedback check.
 */
package com.caltalix.games.clashoftheolympians;

public class GameInformation {

	public static final String applicationId = "clashoftheolympians";

	public static final String ironhideFacebookPageId = "YOUR_FACEBOOK_PAGE_ID";

	public static final String ironhideTwitterUrl = "http://twitter.com/examplestudio";

}
