// Stand-in for the unavailable com.caltalix.commons.gdx library: draws coloured triangle meshes through a camera, counting its draw calls.
package com.caltalix.commons.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class MeshRenderer {

	public static int totalRenderCalls;

	private final ShaderProgram shaderProgram;

	private boolean blendingEnabled = true;

	/** The shader for position and packed colour meshes, as built by Gdx2dMeshBuilder and MeshUtils. */
	public MeshRenderer() {
		this(ImmediateModeRenderer20.createDefaultShader(false, true, 0));
	}

	/** The shader takes the camera matrix in u_projModelView or u_projTrans. */
	public MeshRenderer(ShaderProgram shaderProgram) {
		this.shaderProgram = shaderProgram;
	}

	public void setBlendingEnabled(boolean blendingEnabled) {
		this.blendingEnabled = blendingEnabled;
	}

	public void render(Camera camera, Mesh mesh) {
		if (blendingEnabled) {
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			Gdx.gl.glDisable(GL20.GL_BLEND);
		}

		shaderProgram.bind();
		if (shaderProgram.hasUniform("u_projModelView"))
			shaderProgram.setUniformMatrix("u_projModelView", camera.combined);
		if (shaderProgram.hasUniform("u_projTrans"))
			shaderProgram.setUniformMatrix("u_projTrans", camera.combined);
		mesh.render(shaderProgram, GL20.GL_TRIANGLES);
		totalRenderCalls++;

		if (blendingEnabled)
			Gdx.gl.glDisable(GL20.GL_BLEND);
	}

}
