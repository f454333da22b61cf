/*
 * Registers the enemy graphics with a resource manager under string ids: one texture atlas, flat
 * sprite arrays built from atlas region prefixes, layered animations assembled from definitions
 * plus those arrays, frame animations, and single sprites. declare() only registers loaders, and
 * each resource is built when it is first requested. A spriteArray loader turns its prefixes into
 * one Sprite[] and records, for each prefix, the index where its regions start. A layersAnimation
 * loader then picks each bone out of that array as prefix start plus frame offset. Resources refer
 * to each other by id, so the atlas and every array and definition a loader names must be
 * registered under that exact id before the loader runs.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.caltalix.animation4j.FrameAnimationImpl;
import com.caltalix.commons.utils.AnimationUtils;
import com.caltalix.games.clashoftheolympians.AssetsConfiguration;
import com.caltalix.games.clashoftheolympians.animations.LayerAnimationDefinition;
import com.caltalix.games.clashoftheolympians.animations.LayersAnimationDefinition;
import com.caltalix.resources.Resource;
import com.caltalix.resources.ResourceManager;
import com.caltalix.resources.dataloaders.DataLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills the inherited resourceManager with enemy resources; the class keeps no state of its own
 * beyond what the registered loaders capture.
 */
public class EnemiesResources extends ResourcesBuilder {

	/**
	 * Public ids for enemy animations. Lookups use only the string value, which can differ from
	 * the constant name: HarpyWalking maps to "HarpyFlyingAnimation" and ManticoreWalking to
	 * "ManticoreMovingAnimation".
	 */
	public static class Animations {
		public static final String GoblinWalking = "GoblinWalkingAnimation";
		public static final String GoblinAttacking = "GoblinAttackingAnimation";
		public static final String GoblinDying = "GoblinDyingAnimation";
		public static final String SatyrWalking = "SatyrWalkingAnimation";
		public static final String SatyrAttacking = "SatyrAttackingAnimation";
		public static final String SatyrDying = "SatyrDyingAnimation";
		public static final String CyclopsWalking = "CyclopsWalkingAnimation";
		public static final String CyclopsAttacking = "CyclopsAttackingAnimation";
		public static final String CyclopsDying = "CyclopsDyingAnimation";
		public static final String CyclopsAttack = "CyclopsAttackAnimation";
		public static final String MinotaurWalking = "MinotaurWalkingAnimation";
		public static final String MinotaurAttacking = "MinotaurAttackingAnimation";
		public static final String MinotaurDying = "MinotaurDyingAnimation";
		public static final String MinotaurWeaponDying = "MinotaurWeaponDyingAnimation";
		public static final String SuccubusWalking = "SuccubusWalkingAnimation";
		public static final String SuccubusAttacking = "SuccubusAttackingAnimation";
		public static final String SuccubusFalling = "SuccubusFallingAnimation";
		public static final String SuccubusDying = "SuccubusDyingAnimation";
		public static final String SnakeManAttacking = "SnakeManAttackingAnimation";
		public static final String SnakeAttack = "SnakeAttackAnimation";
		public static final String SnakeManWalking = "SnakeManWalkingAnimation";
		public static final String SnakeManDying = "SnakeManDyingAnimation";
		public static final String SuccubusMissileWalking = "SuccubusMissileWalkingAnimation";
		public static final String SuccubusMissileExploding = "SuccubusExplodingAnimation";
		public static final String HarpyWalking = "HarpyFlyingAnimation";
		public static final String HarpyAttacking = "HarpyAttackingAnimation";
		public static final String HarpyFalling = "HarpyFallingAnimation";
		public static final String HarpyDying = "HarpyDyingAnimation";
		public static final String TempleHitParticle = "TempleHitParticleAnimation";
		public static final String ManticoreWalking = "ManticoreMovingAnimation";
		public static final String ManticoreAttacking = "ManticoreAttackingAnimation";
		public static final String ManticoreDying = "ManticoreDyingAnimation";
		public static final String ManticoreFalling = "ManticoreFallingAnimation";
		public static final String SatyrWeaponDying = "SatyrWeaponDyingAnimation";

	}

	/**
	 * Public ids for single enemy sprites registered in declare(), such as blood splats and
	 * projectiles.
	 */
	public static class Sprites {
		public static final String GoblinBlood = "GoblinBloodSprite";
		public static final String CyclopsRock = "CyclopsRockSprite";
		public static final String CyclopsBlood = "CyclopsBloodSprite";
		public static final String SatyrBlood = "SatyrBloodSprite";
		public static final String MinotaurBlood = "MinotaurBloodSprite";
		public static final String HarpyBlood = "HarpyBloodSprite";
		public static final String SnakemanBlood = "SnakemanBloodSprite";
		public static final String SuccubusBlood = "SuccubusBloodSprite";
		public static final String HarpySpear = "HarpySpearSprite";
		public static final String ManticoreThorn = "ManticoreThornSprite";
		public static final String ManticoreBlood = "ManticoreBloodSprite";
	}

	/**
	 * Private atlas id that every declaration below passes as its textureAtlasId, so all enemy
	 * sprites resolve through this one resource.
	 */
	public static class TextureAtlases {
		private static final String Enemies = "EnemiesTextureAtlas";
	}

	public EnemiesResources(ResourceManager<String> resourceManager) {
		super(resourceManager);
	}

	@Override
	public void declare() {
		// The configuration flag decides where enemy regions come from; every later declaration
		// uses the same id either way, so nothing else depends on the choice.
		if (AssetsConfiguration.defaultImageAssetsConfiguration.shouldLoadBigPack) {
			Gdx.app.log("clashoftheolympians", "Declaring 2048x2048 pack for enemies");
			// In this branch the enemy id is only an alias, so requests for it resolve to the
			// shared "ImagesTextureAtlas" resource, which must therefore contain every enemy
			// region named below.
			resource(TextureAtlases.Enemies, alias2("ImagesTextureAtlas"));
		} else {
			// In this branch the enemy atlas gets its own pack under data/images/enemies.
			splitLoadingTextureAtlas(TextureAtlases.Enemies, "data/images/enemies/pack");
		}

		// One array holds the walking, attacking and dying parts, and all three satyr animations
		// use it. The order of prefixes fixes the indices: each prefix's regions follow those of
		// the prefix before it.
		spriteArray("SatyrWalkingSpriteArray", TextureAtlases.Enemies,
				"satyr-legs", "satyr-head", "satyr-body", "satyr-arm1", "satyr-arm2", "satyr-shadow", "satyr-attack-legs1",
				"satyr-attack-legs2", "satyr-attack-legs3", "satyr-attack-head", "satyr-attack-shadow", "satyr-attack-whoosh",
				"satyr-dying-shadow", "satyr-dying-pose1", "satyr-dying-pose4", "satyr-dying-machete-buried",
				"satyr-dying-machete", "satyr-dying-blood");

		// PREFIX BASED. should be something more explicit.
		spriteArray("HarpySpriteArray", TextureAtlases.Enemies,
				"harpy-head", "harpy-body1", "harpy-spear", "harpy-backwing", "harpy-backarm", "harpy-frontwing",
				"harpy-frontarm", "harpy-whooshu", "harpy-attacking-backarm", "harpy-falling-backwing",
				"harpy-body2", "harpy-falling-frontwing", "harpy-feathers-backwing", "harpy-feathers-frontwing",
				"harpy-deadpose2");

		// Goblin arrays are split by state, and each one starts with "goblin-dead-shadow". If that
		// prefix has one region, "goblin-walking-backarm" starts at index 1 in this array.
		spriteArray("GoblinWalkingSpriteArray", TextureAtlases.Enemies,
				"goblin-dead-shadow", "goblin-walking-backarm", "goblin-head", "goblin-walking-bodyandlegs",
				"goblin-walking-frontarm");

		spriteArray("GoblinAttackingSpriteArray", TextureAtlases.Enemies,
				"goblin-dead-shadow", "goblin-attacking-whoosh", "goblin-attacking-pose1", "goblin-attacking-pose2",
				"goblin-attacking-pose3");

		spriteArray("GoblinDyingSpriteArray", TextureAtlases.Enemies,
				"goblin-dead-shadow", "goblin-dead-pose", "goblin-stick", "goblin-blood");

		spriteArray("SnakemanWalkingSpriteArray", TextureAtlases.Enemies,
				"snakeman-walking-shadow", "snakeman-weapon", "snakeman-arm2-onlyarm", "snakeman-walking-legs", "snakeman-head",
				"snakeman-body", "snakeman-arm1");

		spriteArray("SnakemanAttackingSpriteArray", TextureAtlases.Enemies,
				"snakeman-attack-shadow", "snakeman-weapon", "snakeman-arm2-onlyarm", "snakeman-attack-backarm",
				"snakeman-lightningoval", "snakeman-attack-legs", "snakeman-head", "snakeman-body", "snakeman-arm1");

		spriteArray("SnakemanDyingSpriteArray", TextureAtlases.Enemies,
				"snakeman-deadpose1", "snakeman-deadpose2", "snakeman-blood");

		spriteArray("SuccubusWalkingSpriteArray", TextureAtlases.Enemies,
				"succubus-walking-wingback", "succubus-armback", "succubus-body", "succubus-armfront",
				"succubus-walking-wingfront", "succubus-magicpowersphere");

		// "succubus-magicpowersphere" appears twice. Its regions are added twice, but the metadata
		// keeps only the second start offset, so bones looked up by that key come from the second
		// copy.
		spriteArray("SuccubusAttackingSpriteArray", TextureAtlases.Enemies,
				"succubus-attack-wingback", "succubus-armback", "succubus-attack-armback", "succubus-magicpowersphere",
				"succubus-body", "succubus-armfront", "succubus-attack-armfront", "succubus-magicpowersphere",
				"succubus-attack-wingfront");

		spriteArray("SuccubusFallingSpriteArray", TextureAtlases.Enemies,
				"succubus-falling-wingback", "succubus-armback", "succubus-magicpowersphere", "succubus-falling-body",
				"succubus-falling-armfront", "succubus-magicpowersphere", "succubus-falling-wingfront");

		// A single prefix is enough; the array then holds only that prefix's regions, starting at
		// index 0.
		spriteArray("SuccubusDyingSpriteArray", TextureAtlases.Enemies,
				"succubus-dead");

		spriteArray("MinotaurWalkingSpriteArray", TextureAtlases.Enemies,
				"minotaur-shadow", "minotaur-weapon", "minotaur-backarm1", "minotaur-body1", "minotaur-head1",
				"minotaur-walking-legs", "minotaur-frontarm1", "minotaur-shield");

		spriteArray("MinotaurAttackingSpriteArray", TextureAtlases.Enemies,
				"minotaur-shadow", "minotaur-weapon", "minotaur-backarm1", "minotaur-backarm2", "minotaur-body1", "minotaur-head2",
				"minotaur-head1", "minotaur-attacking-backleg", "minotaur-attacking-frontleg", "minotaur-frontarm1",
				"minotaur-frontarm2", "minotaur-shield", "minotaur-whooshu");

		spriteArray("MinotaurDyingSpriteArray", TextureAtlases.Enemies,
				"minotaur-shadow", "minotaur-weapon", "minotaur-weapon2", "minotaur-deadpose", "minotaur-blood");

		spriteArray("CyclopsWalkingSpriteArray", TextureAtlases.Enemies,
				"cyclops-walking-legs", "cyclops-head", "cyclops-body", "cyclops-armfront", "cyclops-shadow");

		spriteArray("CyclopsAttackingSpriteArray", TextureAtlases.Enemies,
				"cyclops-armfront", "cyclops-attack-legs", "cyclops-attack-armfront", "cyclops-head", "cyclops-body",
				"cyclops-attack-armback1", "cyclops-attack-armback2", "cyclops-shadow", "cyclops-whoosh");

		spriteArray("CyclopsDyingSpriteArray", TextureAtlases.Enemies,
				"cyclops-deadpose1", "cyclops-deadpose2", "cyclops-shadow", "cyclops-blood");

		spriteArray("ManticoreWalkingSpriteArray", TextureAtlases.Enemies,
				"manticore-head", "manticore-body", "manticore-frontleg", "manticore-backleg", "manticore-frontarm",
				"manticore-backarm", "manticore-walking-backwing", "manticore-walking-frontwing", "manticore-walking-tail",
				"manticore-tailspikes");

		spriteArray("ManticoreAttackingSpriteArray", TextureAtlases.Enemies,
				"manticore-head", "manticore-body", "manticore-tailspikes", "manticore-frontleg", "manticore-backleg",
				"manticore-frontarm", "manticore-backarm", "manticore-attacking-backwing", "manticore-attacking-frontwing",
				"manticore-attacking-tail");

		spriteArray("ManticoreFallingSpriteArray", TextureAtlases.Enemies,
				"manticore-head", "manticore-body", "manticore-tailspikes", "manticore-frontleg", "manticore-backleg",
				"manticore-frontarm", "manticore-backarm", "manticore-walking-backwing", "manticore-walking-frontwing",
				"manticore-walking-tail");

		spriteArray("ManticoreDyingSpriteArray", TextureAtlases.Enemies,
				"manticore-deadpose");

		// satyr
		layersAnimation(Animations.SatyrWalking, "SatyrWalkingAnimationDefinition", "SatyrWalkingSpriteArray", true);
		// The loop flag is true for walking and attacking and false for dying and falling in every
		// enemy block below. It is handed to the FrameAnimationImpl built in layersAnimation.
		layersAnimation(Animations.SatyrAttacking, "SatyrAttackingAnimationDefinition", "SatyrWalkingSpriteArray", true);
		// Dying reuses the satyr walking array, so its definition's keys must be prefixes listed
		// in that array.
		layersAnimation(Animations.SatyrDying, "SatyrDyingAnimationDefinition", "SatyrWalkingSpriteArray", false);

		// Goblin
		layersAnimation(Animations.GoblinWalking, "GoblinWalkingAnimationDefinition", "GoblinWalkingSpriteArray", true);
		layersAnimation(Animations.GoblinAttacking, "GoblinAttackingAnimationDefinition", "GoblinAttackingSpriteArray", true);
		layersAnimation(Animations.GoblinDying, "GoblinDyingAnimationDefinition", "GoblinDyingSpriteArray", false);

		// harpy
		layersAnimation(Animations.HarpyWalking, "HarpyWalkingAnimationDefinition", "HarpySpriteArray", true);
		layersAnimation(Animations.HarpyAttacking, "HarpyAttackingAnimationDefinition", "HarpySpriteArray", true);
		layersAnimation(Animations.HarpyFalling, "HarpyFallingAnimationDefinition", "HarpySpriteArray", false);
		// All four harpy animations share HarpySpriteArray, so their definitions select parts only
		// by prefix key and frame.
		layersAnimation(Animations.HarpyDying, "HarpyDyingAnimationDefinition", "HarpySpriteArray", false);

		// snakeman
		layersAnimation(Animations.SnakeManWalking, "SnakemanWalkingAnimationDefinition", "SnakemanWalkingSpriteArray", true);
		layersAnimation(Animations.SnakeManAttacking, "SnakemanAttackingAnimationDefinition", "SnakemanAttackingSpriteArray", true);
		layersAnimation(Animations.SnakeManDying, "SnakemanDyingAnimationDefinition", "SnakemanDyingSpriteArray", false);

		// succubus
		layersAnimation(Animations.SuccubusWalking, "SuccubusWalkingAnimationDefinition", "SuccubusWalkingSpriteArray", true);
		layersAnimation(Animations.SuccubusAttacking, "SuccubusAttackingAnimationDefinition", "SuccubusAttackingSpriteArray", true);
		layersAnimation(Animations.SuccubusFalling, "SuccubusFallingAnimationDefinition", "SuccubusFallingSpriteArray", false);
		layersAnimation(Animations.SuccubusDying, "SuccubusDyingAnimationDefinition", "SuccubusDyingSpriteArray", false);

		// minotaur
		layersAnimation(Animations.MinotaurWalking, "MinotaurWalkingAnimationDefinition", "MinotaurWalkingSpriteArray", true);
		layersAnimation(Animations.MinotaurAttacking, "MinotaurAttackingAnimationDefinition", "MinotaurAttackingSpriteArray", true);
		layersAnimation(Animations.MinotaurDying, "MinotaurDyingAnimationDefinition", "MinotaurDyingSpriteArray", false);

		// cyclops
		layersAnimation(Animations.CyclopsWalking, "CyclopsWalkingAnimationDefinition", "CyclopsWalkingSpriteArray", true);
		layersAnimation(Animations.CyclopsAttacking, "CyclopsAttackingAnimationDefinition", "CyclopsAttackingSpriteArray", true);
		layersAnimation(Animations.CyclopsDying, "CyclopsDyingAnimationDefinition", "CyclopsDyingSpriteArray", false);

		// manticore
		layersAnimation(Animations.ManticoreWalking, "ManticoreWalkingAnimationDefinition", "ManticoreWalkingSpriteArray", true);
		layersAnimation(Animations.ManticoreAttacking, "ManticoreAttackingAnimationDefinition", "ManticoreAttackingSpriteArray", true);
		layersAnimation(Animations.ManticoreFalling, "ManticoreFallingAnimationDefinition", "ManticoreFallingSpriteArray", false);
		layersAnimation(Animations.ManticoreDying, "ManticoreDyingAnimationDefinition", "ManticoreDyingSpriteArray", false);

		// Plain frame animation made from the atlas regions named "particle-hit", not looped.
		animation(Animations.TempleHitParticle, TextureAtlases.Enemies, "particle-hit", false, 33);

		animation(Animations.CyclopsAttack, TextureAtlases.Enemies, "cyclops-projectile", false, 33);
		// The rock sprite comes from the same region name as the CyclopsAttack animation above.
		resource(Sprites.CyclopsRock, sprite2().textureAtlas(TextureAtlases.Enemies, "cyclops-projectile", 1));

		resource(Sprites.ManticoreThorn, sprite2().textureAtlas(TextureAtlases.Enemies, "manticore-particle"));

		animation(Animations.SatyrWeaponDying, TextureAtlases.Enemies, "satyr-stick", false, 33);

		resource(Sprites.GoblinBlood, sprite2().textureAtlas(TextureAtlases.Enemies, "goblin-blood").trySpriteAtlas());
		resource(Sprites.SatyrBlood, sprite2().textureAtlas(TextureAtlases.Enemies, "satyr-blood").trySpriteAtlas());
		resource(Sprites.HarpyBlood, sprite2().textureAtlas(TextureAtlases.Enemies, "harpy-blood").trySpriteAtlas());

		// The spear region is rotated and scaled to 0.4 when the sprite is built.
		resource(Sprites.HarpySpear, sprite2().textureAtlas(TextureAtlases.Enemies, "harpy-spear-projectile").rotate90(true).scale(0.4f));

		animation(Animations.SnakeAttack, TextureAtlases.Enemies, "snakeman-attack", false, 33);
		resource(Sprites.SnakemanBlood, sprite2().textureAtlas(TextureAtlases.Enemies, "snakeman-blood").trySpriteAtlas());

		resource(Sprites.SuccubusBlood, sprite2().textureAtlas(TextureAtlases.Enemies, "succubus-blood").trySpriteAtlas());

		// The missile's travel and explosion both come from the "Succubus-proyectile" regions.
		// Travel loops over frames 0 to 11, and the explosion plays frames 12 to 21 once. Both get
		// the same truncated 1/30 frame time.
		animation(Animations.SuccubusMissileWalking, TextureAtlases.Enemies, "Succubus-proyectile", 0, 11, true, true,
				AnimationUtils.truncate(1f / 30f, 1000));
		animation(Animations.SuccubusMissileExploding, TextureAtlases.Enemies, "Succubus-proyectile", 12, 21, false, true,
				AnimationUtils.truncate(1f / 30f, 1000));

		animation(Animations.MinotaurWeaponDying, TextureAtlases.Enemies, "minotaur-axe", false, 33);
		resource(Sprites.MinotaurBlood, sprite2().textureAtlas(TextureAtlases.Enemies, "minotaur-blood").trySpriteAtlas());

		resource(Sprites.CyclopsBlood, sprite2().textureAtlas(TextureAtlases.Enemies, "cyclops-blood").trySpriteAtlas());
		resource(Sprites.ManticoreBlood, sprite2().textureAtlas(TextureAtlases.Enemies, "manticore-blood").trySpriteAtlas());

	}

	/**
	 * Registers a loader that builds the flat sprite array once and then returns fresh copies on
	 * every load. The loader's metadata maps each prefix to the index of its first sprite.
	 */
	public void spriteArray(final String id, final String textureAtlasId, final String... prefixes) {

		resourceManager.add(id, new DataLoader<Sprite[]>() {

			// Cache of the assembled sprites; it stays null until the first load.
			Sprite[] sprites;
			// Prefix-to-start-index map, exposed through getMetaData(); it stays null until the
			// first load.
			Map<String, Integer> metadata;

			@Override
			public Sprite[] load() {

				// Only the first load touches the atlas; later loads just copy from the cache.
				if (sprites == null) {

					// Requesting the atlas here loads it if needed, so the atlas resource must
					// already be registered under textureAtlasId.
					TextureAtlas textureAtlas = resourceManager.getResourceValue(textureAtlasId);

					// This local Array shadows the cached field until the final assignment below.
					Array<Sprite> sprites = new Array<Sprite>();

					metadata = new HashMap<String, Integer>();

					for (int i = 0; i < prefixes.length; i++) {
						String prefix = prefixes[i];
						Array<Sprite> currentSprites;
						try {
							// The start offset is the array size before this prefix's regions are
							// appended. For example, a prefix with 3 regions at offset 0 makes the
							// next prefix start at 3. A repeated prefix overwrites its earlier
							// entry.
							metadata.put(prefix, sprites.size);
							// createSprites returns every region with exactly this name, ordered
							// by region index. Its result provides the frame numbers used as
							// offsets.
							currentSprites = textureAtlas.createSprites(prefix);
							sprites.addAll(currentSprites);
						} catch (GdxRuntimeException e) {
							// Any libGDX failure while creating sprites is rethrown with the array
							// id and atlas id for context.
							throw new RuntimeException("Failed to create spriteArray " + id + " from texture atlas " + textureAtlasId, e);
						}
						// This check sits outside the try so its exception is not wrapped. A
						// prefix with no regions fails the whole load instead of shifting every
						// later offset.
						if (currentSprites.size == 0) {
							throw new IllegalArgumentException("Failed to create spriteArray " + id + ", no regions found for prefix "
									+ prefix);
						}
					}

					// Only a fully built array is cached. If a prefix fails, the field stays null
					// and the next load retries from scratch.
					this.sprites = sprites.toArray(Sprite.class);
				}

				// each load returns fresh copies so callers can transform them independently
				Sprite[] frames = new Sprite[sprites.length];
				for (int i = 0; i < frames.length; i++) {
					Sprite sprite = sprites[i];
					// AtlasSprite copies are rebuilt from their AtlasRegion so the copy keeps the
					// AtlasSprite type; other sprites use the Sprite copy constructor.
					if (sprite instanceof AtlasSprite)
						frames[i] = new AtlasSprite(((AtlasSprite) sprite).getAtlasRegion());
					else
						frames[i] = new Sprite(sprite);
				}

				return frames;
			}

			@Override
			public Object getMetaData() {
				return metadata;
			}
		});
	}

	/**
	 * Turns a prefix key and a frame number into a flat array index as start offset plus frame.
	 * For example, key start 5 and frame 2 give index 7. The frame is not checked against the
	 * prefix's region count. An unknown key throws and lists the metadata.
	 */
	private int getSpriteArrayIndex(Map<String, Integer> spriteArrayInfo, String key, int index) {
		Integer keyIndex = spriteArrayInfo.get(key);
		if (keyIndex == null)
			throw new RuntimeException("The key " + key + " was not present in the spriteArrayMetadata " + spriteArrayInfo);
		return keyIndex + index;
	}

	/**
	 * Registers a loader that builds a new LayersAnimation from a definition resource and a sprite
	 * array resource.
	 */
	public void layersAnimation(final String id, final String layersAnimationResourceId, final String spriteArrayResourceId,
			final boolean loop) {
		resourceManager.addVolatile(id, new DataLoader<LayersAnimation>() {

			@Override
			public LayersAnimation load() {

				// The definition is looked up by id and must be registered as a
				// LayersAnimationDefinition resource.
				Resource<LayersAnimationDefinition> layersAnimationDefinitionResource = resourceManager.get(layersAnimationResourceId);

				// The definition id is checked for null here, but the sprite array id below is
				// not.
				if (layersAnimationDefinitionResource == null)
					throw new IllegalArgumentException("Can't create layersAnimation, resource " + layersAnimationResourceId
							+ " not found");

				LayersAnimationDefinition definition = layersAnimationDefinitionResource.get();

				Resource<Sprite[]> bonesResource = resourceManager.get(spriteArrayResourceId);
				// get() must come before getMetaData(): the sprite array loader fills its metadata
				// only while loading.
				Sprite[] sprites = bonesResource.get();
				// Unchecked cast; it relies on the array resource having been registered through
				// spriteArray, whose metadata is a Map of prefix to start index.
				Map<String, Integer> metaData = (Map<String, Integer>) bonesResource.getDataLoader().getMetaData();
				LayerAnimationDefinition[] layerAnimationDefinitions = definition.layerAnimationDefinitions;

				LayerAnimation[] layerAnimations = new LayerAnimation[layerAnimationDefinitions.length];
				for (int i = 0; i < layerAnimationDefinitions.length; i++) {
					LayerAnimationDefinition layerAnimationDefinition = definition.layerAnimationDefinitions[i];

					// Each layer gets one sprite per bone definition, in the order the definition
					// lists them.
					Sprite[] bones = new Sprite[layerAnimationDefinition.bones.length];

					for (int j = 0; j < bones.length; j++) {
						LayerAnimationDefinition.PartDefinition partDefinition = layerAnimationDefinition.bones[j];

						// A bone's own key takes priority, and the layer's key is the fallback. So
						// a layer can draw most bones from one prefix and single bones from
						// others.
						final String key = partDefinition.animationKey != null ? partDefinition.animationKey
								: layerAnimationDefinition.animationKey;

						// The bones share Sprite objects from this array load, so every bone
						// resolved from the same index in one LayersAnimation is the same Sprite
						// instance.
						bones[j] = sprites[getSpriteArrayIndex(metaData, key, partDefinition.animationFrame)];
					}

					// Vertices and bone ids are passed from the definition unchanged and paired
					// with the resolved sprites in bone order.
					layerAnimations[i] = new LayerAnimation(layerAnimationDefinition.vertices, layerAnimationDefinition.boneIds, bones);
				}

				// Frame timing comes from the definition's times, and the loop flag comes from the
				// declaration.
				return new LayersAnimation(layerAnimations, new FrameAnimationImpl(loop, definition.times));
			}
		});
	}
}
