package uk.co.pelnonia.racing_scoreboard.mixin;

import net.minecraft.class_266;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import uk.co.pelnonia.racing_scoreboard.RacingScoreboardClient;

@Mixin(class_329.class)
public abstract class InGameHudMixin {
    /**
     * The title only stays current while a sidebar is drawn this frame; otherwise it slides out.
     */
    @Inject(method = "method_55803", at = @At("HEAD"))
    private void racing_scoreboard$clearCurrentTitle(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        if (RacingScoreboardClient.shouldUseCustomScoreboard()) {
            // Reset at the head of every render call; whatever sets it again must run later in the
            // same call.
            RacingScoreboardClient.currentTitle = false;
        }
    }

    /**
     * The racing board replaces the vanilla sidebar; the vanilla one still draws when the update fails.
     */
    @Inject(method = "method_1757", at = @At("HEAD"), cancellable = true)
    private void racing_scoreboard$updateScoreboard(class_332 context, class_266 objective, CallbackInfo ci) {
        // The cast through Object is needed because, to the compiler, this mixin class is not a
        // class_329.
        if (RacingScoreboardClient.shouldUseCustomScoreboard()
            && RacingScoreboardClient.updateCustomScoreboard(context, objective, (class_329) (Object) this)) {
            // Cancelling at HEAD skips the whole vanilla sidebar body for this objective.
            ci.cancel();
        }
    }

    /**
     * Drawn every frame, with or without a sidebar, so rows and the title can slide out.
     */
    @Inject(method = "method_55803", at = @At("TAIL"))
    private void racing_scoreboard$renderScoreboard(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        // At TAIL, after everything else this render call draws.
        if (RacingScoreboardClient.shouldUseCustomScoreboard()) {
            RacingScoreboardClient.renderCustomScoreboard(context);
        }
    }
}
