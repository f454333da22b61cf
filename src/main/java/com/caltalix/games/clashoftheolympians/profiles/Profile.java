/*
 * Holds player settings and a growing list of save slots whose ids come from an internal counter.
 */
package com.caltalix.games.clashoftheolympians.profiles;

import com.caltalix.games.clashoftheolympians.messages.Languages;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Saved information about player.
 * 
 */
public class Profile {

	/**
	 * Next id to hand out; starts at 1 and rises by one for each slot getSaveSlot creates.
	 */
	private long lastSaveSlotid = 1;
	private ArrayList<SaveSlot> saveSlots = new ArrayList<SaveSlot>();

	public boolean soundsOn = true;
	public boolean musicOn = true;

	/**
	 * Resolved through Languages.get, so a system language outside the list falls back to English.
	 */
	public Locale locale = Languages.get(Locale.getDefault());
	
	public boolean downloadDataOnStart = false;
	
	public boolean hasSavedGames() {
		if (saveSlots.isEmpty())
			return false;
		for(int i = 0; i < saveSlots.size(); i++)
			if (!saveSlots.get(i).isEmpty())
				return true;
		return false;
	}

	public int getSaveSlotsCount() {
		return saveSlots.size();
	}

	public SaveSlot getSaveSlot(int saveSlotNumber) {
		// Only one slot is appended, so the index must be at most the current size: with two
		// slots, index 2 creates a slot with the next id and returns it.
		if (saveSlotNumber >= saveSlots.size()) {
			SaveSlot saveSlot = new SaveSlot();
			saveSlot.setId(lastSaveSlotid++);
			saveSlots.add(saveSlot);
		}

		return saveSlots.get(saveSlotNumber);
	}

	public boolean hasSaveSlot(int saveSlotNumber) {
		return saveSlotNumber < saveSlots.size();
	}

	public boolean hasSaveSlot(SaveSlot saveSlot) {
		return saveSlots.contains(saveSlot);
	}

	public void addSaveSlot(SaveSlot saveSlot) {

	}

	public void deleteSaveSlot(SaveSlot saveSlot) {
		// Clears instead of removing, so the slot count and ids stay, and hasSavedGames skips the
		// slot once it is empty.
		saveSlot.clear();
	}

}
