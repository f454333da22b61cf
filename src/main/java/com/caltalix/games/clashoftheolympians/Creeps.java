/*
 * Builds a registry of per-creep stat blocks in a static initializer: each CreepValues object is
 * filled in, stored in the creepValues map under a string key, and most are also exposed through a
 * static field that points to the same object. Keys are Event names plus extra keys for harpy
 * variants, and main prints the whole map as pretty-printed JSON through Gson.
 */
package com.caltalix.games.clashoftheolympians;

import com.caltalix.games.clashoftheolympians.waves.Event;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

public class Creeps {

	/**
	 * Plain mutable stat block; waveAmplitude and waveFrequencyMultiplier default to 0, so a creep
	 * that never sets them has no wave values.
	 */
	public static class CreepValues {
		public Event type;
		public float health;
		public float velocity;
		public float damage;
		public float maxDistance;
		public float minDistance;
		public float waveAmplitude = 0;
		public float waveFrequencyMultiplier = 0;
		public int money;

		/**
		 * Copies every field from the argument into this object and shares the same Event
		 * reference; a null argument throws NullPointerException.
		 */
		public void set(CreepValues creepValues) {
			this.type = creepValues.type;
			this.health = creepValues.health;
			this.velocity = creepValues.velocity;
			this.damage = creepValues.damage;
			this.maxDistance = creepValues.maxDistance;
			this.minDistance = creepValues.minDistance;
			this.waveAmplitude = creepValues.waveAmplitude;
			this.waveFrequencyMultiplier = creepValues.waveFrequencyMultiplier;
			this.money = creepValues.money;

		}

	}

	/**
	 * LinkedHashMap keeps insertion order, so main prints creeps in the order they are added
	 * below. Keys include the suffixed "Harpy2" and "Harpy3", so not every key is an Event name.
	 */
	public static final Map<String, CreepValues> creepValues = new LinkedHashMap<String, CreepValues>();

	/**
	 * Each static field refers to the same object stored in the map, so changing it through either
	 * path changes both.
	 */
	public static CreepValues satyrValues;
	public static CreepValues goblinValues;
	public static CreepValues harpyValues;
	public static CreepValues snakemanValues;
	public static CreepValues succubusValues;
	public static CreepValues succubusMissileValues;
	public static CreepValues minotaurValues;
	public static CreepValues cyclopsValues;
	public static CreepValues manticoreValues;
	public static CreepValues ghostValues;

	static {

		// The local variable shadows the static field of the same name, which is why the
		// assignment further down is qualified with Creeps.
		CreepValues satyrValues = new CreepValues();

		satyrValues.type = Event.Satyr;
		satyrValues.health = 40;
		satyrValues.velocity = 1.5f;
		satyrValues.damage = 2;
		satyrValues.maxDistance = 240;
		// Setting minDistance equal to maxDistance leaves a single distance, here 240; only
		// succubusValues sets a separate minimum.
		satyrValues.minDistance = satyrValues.maxDistance;
		satyrValues.money = 80;
		creepValues.put(Event.Satyr.name(), satyrValues);

		Creeps.satyrValues = satyrValues;

		CreepValues goblinValues = new CreepValues();

		goblinValues.type = Event.Goblin;
		goblinValues.health = 30;
		goblinValues.velocity = 3;
		goblinValues.damage = 4;
		goblinValues.maxDistance = 240;
		goblinValues.minDistance = goblinValues.maxDistance;
		goblinValues.money = 80;
		creepValues.put(Event.Goblin.name(), goblinValues);

		Creeps.goblinValues = goblinValues;

		CreepValues harpyValues = new CreepValues();

		harpyValues.type = Event.Harpy;
		harpyValues.health = 50;
		harpyValues.velocity = 1.5f;
		harpyValues.damage = 2;
		harpyValues.maxDistance = 250;
		harpyValues.minDistance = harpyValues.maxDistance;
		harpyValues.money = 80;
		harpyValues.waveAmplitude = 0;
		harpyValues.waveFrequencyMultiplier = 0;

		creepValues.put(Event.Harpy.name(), harpyValues);
		Creeps.harpyValues = harpyValues;

		// The local is reassigned after the static field was set, so Creeps.harpyValues keeps the
		// first, wave-free harpy; the Harpy2 and Harpy3 variants are reachable only through the
		// map.
		harpyValues = new CreepValues();

		harpyValues.type = Event.Harpy;
		harpyValues.health = 50;
		harpyValues.velocity = 1.5f;
		harpyValues.damage = 2;
		harpyValues.maxDistance = 250;
		harpyValues.minDistance = harpyValues.maxDistance;
		harpyValues.money = 80;
		// Harpy2 uses amplitude 2 and frequency multiplier 1, and Harpy3 raises them to 3 and 2;
		// all other harpy stats match the first entry.
		harpyValues.waveAmplitude = 2f;
		harpyValues.waveFrequencyMultiplier = 1f;
		creepValues.put(Event.Harpy.name() + "2", harpyValues);

		harpyValues = new CreepValues();

		harpyValues.type = Event.Harpy;
		harpyValues.health = 50;
		harpyValues.velocity = 1.5f;
		harpyValues.damage = 2;
		harpyValues.maxDistance = 250;
		harpyValues.minDistance = harpyValues.maxDistance;
		harpyValues.money = 80;
		harpyValues.waveAmplitude = 3f;
		harpyValues.waveFrequencyMultiplier = 2f;
		creepValues.put(Event.Harpy.name() + "3", harpyValues);

		CreepValues snakemanValues = new CreepValues();

		snakemanValues.type = Event.Snakeman;
		snakemanValues.health = 400;
		snakemanValues.velocity = 1.3f;
		snakemanValues.damage = 10;
		snakemanValues.maxDistance = 500;
		snakemanValues.minDistance = snakemanValues.maxDistance;
		snakemanValues.money = 200;
		creepValues.put(Event.Snakeman.name(), snakemanValues);

		Creeps.snakemanValues = snakemanValues;

		CreepValues succubusValues = new CreepValues();

		succubusValues.type = Event.Succubus;
		succubusValues.health = 300;
		succubusValues.velocity = 2f;
		succubusValues.damage = 25;
		succubusValues.maxDistance = 550;
		// Succubus is the one creep whose minimum distance (450) is below its maximum (550), a
		// range of 100.
		succubusValues.minDistance = 450;
		succubusValues.money = 225;
		creepValues.put(Event.Succubus.name(), succubusValues);

		Creeps.succubusValues = succubusValues;

		CreepValues succubusMissileValues = new CreepValues();

		succubusMissileValues.type = Event.SuccubusMissile;
		// The missile has health 0 yet damage 300, the highest damage in the table.
		succubusMissileValues.health = 0;
		succubusMissileValues.velocity = 1.5f;
		succubusMissileValues.damage = 300;
		succubusMissileValues.maxDistance = 75;
		succubusMissileValues.minDistance = succubusMissileValues.maxDistance;
		succubusMissileValues.money = 225;
		creepValues.put(Event.SuccubusMissile.name(), succubusMissileValues);

		Creeps.succubusMissileValues = succubusMissileValues;

		CreepValues minotaurValues = new CreepValues();

		minotaurValues.type = Event.Minotaur;
		minotaurValues.health = 1000;
		minotaurValues.velocity = 1.5f;
		minotaurValues.damage = 100;
		minotaurValues.maxDistance = 240;
		minotaurValues.minDistance = minotaurValues.maxDistance;
		minotaurValues.money = 400;
		creepValues.put(Event.Minotaur.name(), minotaurValues);

		Creeps.minotaurValues = minotaurValues;

		CreepValues cyclopsValues = new CreepValues();

		cyclopsValues.type = Event.Cyclops;
		cyclopsValues.health = 2000;
		cyclopsValues.velocity = 1f;
		cyclopsValues.damage = 50;
		cyclopsValues.maxDistance = 500;
		cyclopsValues.minDistance = cyclopsValues.maxDistance;
		cyclopsValues.money = 1000;
		creepValues.put(Event.Cyclops.name(), cyclopsValues);

		Creeps.cyclopsValues = cyclopsValues;

		CreepValues manticoreValues = new CreepValues();

		manticoreValues.type = Event.Manticore;
		manticoreValues.health = 1000;
		manticoreValues.velocity = 2f;
		manticoreValues.damage = 80;
		manticoreValues.maxDistance = 325;
		manticoreValues.minDistance = manticoreValues.maxDistance;
		manticoreValues.money = 1000;
		creepValues.put(Event.Manticore.name(), manticoreValues);

		Creeps.manticoreValues = manticoreValues;

		CreepValues ghostValues = new CreepValues();

		ghostValues.type = Event.Ghost;
		ghostValues.health = 1;
		ghostValues.velocity = 3f;
		ghostValues.damage = 50;
		ghostValues.maxDistance = 240;
		ghostValues.minDistance = ghostValues.maxDistance;
		// Ghost gives no money and has only 1 health.
		ghostValues.money = 0;
		creepValues.put(Event.Ghost.name(), ghostValues);

		Creeps.ghostValues = ghostValues;

	}

	/**
	 * Running this class runs the static initializer first, so the map is complete before Gson
	 * serializes it and prints the result to standard output.
	 */
	public static void main(String[] args) {

		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		String json = gson.toJson(creepValues);
		System.out.println(json);
	}

}
