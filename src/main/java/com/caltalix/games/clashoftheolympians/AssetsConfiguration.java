package com.caltalix.games.clashoftheolympians;

/**
 * Which asset files the resources load. The default loads the separate packs (data/images/pack,
 * data/fonts/pack, data/images/enemies/pack, ...) rather than the 2048 pages under data/packs, and
 * loads audio files under their own names.
 */
public class AssetsConfiguration {

	/**
	 * One shared instance with public mutable fields, so a change here reaches everything that
	 * reads this default.
	 */
	public static AssetsConfiguration defaultImageAssetsConfiguration = new AssetsConfiguration();

	public boolean shouldLoadBigPack = false;

	public boolean renameMusicFilesWhenLoading = false;
	public String renameMusicFormat = "mp3";

	public boolean renameAudioFilesWhenLoading = false;
	public String renameAudioFormat = "mp3";

}
