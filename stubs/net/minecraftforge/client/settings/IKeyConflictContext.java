// Stand-in for Forge's key conflict context (not Forge's code).
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
}
