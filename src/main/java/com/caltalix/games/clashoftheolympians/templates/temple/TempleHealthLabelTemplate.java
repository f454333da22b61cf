/*
 * Builds a label entity that shows its owner's health as text. apply links the entity to its owner
 * and attaches a script. The script's enabled finds the owner's HealthComponent, and each update
 * rewrites the label only when the whole-number health differs from the last value shown.
 */
package com.caltalix.games.clashoftheolympians.templates.temple;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caltalix.commons.artemis.components.OwnerComponent;
import com.caltalix.commons.artemis.components.ScriptComponent;
import com.caltalix.commons.artemis.scripts.ScriptJavaImpl;
import com.caltalix.commons.artemis.templates.EntityTemplateImpl;
import com.caltalix.commons.gdx.box2d.BodyBuilder;
import com.caltalix.commons.reflection.Injector;
import com.caltalix.commons.text.CustomDecimalFormat;
import com.caltalix.games.clashoftheolympians.components.HealthComponent;
import com.caltalix.resources.ResourceManager;

public class TempleHealthLabelTemplate extends EntityTemplateImpl {

	BodyBuilder bodyBuilder;
	Injector injector;
	ResourceManager<String> resourceManager;

	public static class TemplateHealthLabelScript extends ScriptJavaImpl {

		CustomDecimalFormat customDecimalFormat;
		/**
		 * One buffer is reused for every format, so a health change allocates no new string.
		 */
		StringBuilder healthLabelStringBuilder = new StringBuilder(4);

		private HealthComponent healthComponent;
		Label label;
		int health;
		
		public TemplateHealthLabelScript(Label label) {
			this.label = label;
			customDecimalFormat = new CustomDecimalFormat(5, ' ');
		}
		
		@Override
		public void enabled(World world, Entity e) {
			OwnerComponent ownerComponent = OwnerComponent.get(e);
			Entity owner = ownerComponent.getOwner();
			healthComponent = HealthComponent.get(owner);
			if (healthComponent != null){
				// The first text uses the total rather than the current amount; the next update
				// compares with the current value and rewrites the label if they differ.
				health = (int) healthComponent.health.getTotal();
				customDecimalFormat.format(health, healthLabelStringBuilder);
				label.setText(healthLabelStringBuilder);
			}
			
		}

		@Override
		public void update(World world, Entity e) {
			// Uses the HealthComponent found in enabled; the cast truncates, so 99.7 and 99.2 both
			// show as 99.
			int newHealth = (int) healthComponent.health.getCurrent();
			if (health != newHealth) {
				health = newHealth;
				customDecimalFormat.format(health, healthLabelStringBuilder);
				label.setText(healthLabelStringBuilder);
			}
		}

	}

	@Override
	public void apply(Entity entity) {
		// The caller supplies both the owner and the label widget whose text the script rewrites.
		Entity owner = (Entity) parameters.get("owner");

		Label label = (Label) parameters.get("label");

		entity.addComponent(new OwnerComponent(owner));
		entity.addComponent(new ScriptComponent(
				injector.injectMembers(new TemplateHealthLabelScript(label))
				));
	}

}
