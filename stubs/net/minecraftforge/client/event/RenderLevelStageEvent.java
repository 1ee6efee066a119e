// Stand-in for Forge's world render event (not Forge's code): posted once for each stage of a frame.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

public class RenderLevelStageEvent {
    public enum Stage { AFTER_SOLID_BLOCKS, AFTER_TRANSLUCENT_BLOCKS, AFTER_LEVEL }

    private final Stage stage;
    private final PoseStack poseStack;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack) {
        this.stage = stage;
        this.poseStack = poseStack;
    }

    public Stage getStage() { return stage; }
    public PoseStack getPoseStack() { return poseStack; }
}
