// Stand-in for the game's resource id (not the game's code).
package net.minecraft.resources;

public class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Where the resource lies on the class path. */
    public String assetPath() {
        return "/assets/" + namespace + "/" + path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
