/*
 * Mixin accessor on class_329 that exposes its overlayMessage field through a generated getter, so
 * other code can read that class_2561 value.
 */
package uk.co.pelnonia.racing_scoreboard.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_329.class)
public interface InGameHudAccessor {
    @Accessor("overlayMessage")
    class_2561 getOverlayMessage();

}
