/*
 * Builds a MeshRenderer for the resource system. It can optionally be bound to a shader program
 * that must already be registered in the resource manager under a given id. shaderProgram sets
 * that id fluently before build; if no id is set, the renderer is made with its no-argument
 * constructor.
 */
package com.caltalix.games.clashoftheolympians.resources;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.caltalix.commons.gdx.graphics.MeshRenderer;
import com.caltalix.commons.gdx.resources.ResourceBuilder;
import com.caltalix.resources.ResourceManager;

public class MeshRendererResourceBuilder implements ResourceBuilder<MeshRenderer> {

	@Override
	public boolean isVolatile() {
		return false;
	}

	/**
	 * Null unless shaderProgram was called, which selects the no-shader branch in build.
	 */
	String shaderProgramResourceId;
	
	private final ResourceManager<String> resourceManager;

	public MeshRendererResourceBuilder(ResourceManager<String> resourceManager) {
		this.resourceManager = resourceManager;
	}
	
	public MeshRendererResourceBuilder shaderProgram(String shaderProgramResourceId) {
		this.shaderProgramResourceId = shaderProgramResourceId;
		return this;
	}

	@Override
	public MeshRenderer build() {
		MeshRenderer meshRenderer;
		
		if (shaderProgramResourceId != null) {
			ShaderProgram shaderProgram = resourceManager.getResourceValue(shaderProgramResourceId);
			
			// The build fails here if the id is set but nothing is registered under it, so the
			// shader must be declared and loaded before this builder runs.
			if (shaderProgram == null)
				throw new RuntimeException("ShaderProgram " + shaderProgramResourceId + " for MeshRenderer not found");
			
			meshRenderer = new MeshRenderer(shaderProgram);
		} else {
			meshRenderer = new MeshRenderer();
		}
		
		return meshRenderer;
	}
	
}
