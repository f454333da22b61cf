// Stand-in for the unavailable caltalix commons-artemis library: runs a world's update systems on update and its render systems on render.
package com.caltalix.commons.artemis;

import java.util.ArrayList;

import com.artemis.EntitySystem;
import com.artemis.World;

public class WorldWrapper {

	private final World world;
	private final ArrayList<WorldSystemImpl> updateSystems = new ArrayList<WorldSystemImpl>();
	private final ArrayList<WorldSystemImpl> renderSystems = new ArrayList<WorldSystemImpl>();

	public WorldWrapper(World world) {
		this.world = world;
	}

	public World getWorld() {
		return world;
	}

	public void addUpdateSystem(WorldSystemImpl system) {
		updateSystems.add(system);
	}

	public void addUpdateSystem(EntitySystem system) {
		updateSystems.add(wrap(system));
	}

	public void addRenderSystem(WorldSystemImpl system) {
		renderSystems.add(system);
	}

	public void addRenderSystem(EntitySystem system) {
		renderSystems.add(wrap(system));
	}

	private WorldSystemImpl wrap(final EntitySystem system) {
		world.addSystem(system);
		return new WorldSystemImpl() {
			@Override
			public void process(World world) {
				system.process();
			}

			@Override
			public String toString() {
				return system.getClass().getSimpleName();
			}
		};
	}

	public void init() {
		world.initialize();
		for (int i = 0; i < updateSystems.size(); i++)
			updateSystems.get(i).init(world);
		for (int i = 0; i < renderSystems.size(); i++)
			renderSystems.get(i).init(world);
	}

	/**
	 * Applies the pending entity changes and runs every update system once, in the order they were
	 * added.
	 */
	public void update(float deltaInMs) {
		world.setDelta(deltaInMs * 0.001f);
		world.loopStart();
		for (int i = 0; i < updateSystems.size(); i++)
			process(updateSystems.get(i));
	}

	public void render() {
		for (int i = 0; i < renderSystems.size(); i++)
			process(renderSystems.get(i));
	}

	protected void process(WorldSystemImpl system) {
		system.process(world);
	}

	public void dispose() {
		for (int i = 0; i < updateSystems.size(); i++)
			updateSystems.get(i).dispose(world);
		for (int i = 0; i < renderSystems.size(); i++)
			renderSystems.get(i).dispose(world);
		world.dispose();
	}

}
