// Stand-in for Forge's key conflict contexts (not Forge's code).
package net.minecraftforge.client.settings;

public enum KeyConflictContext implements IKeyConflictContext { IN_GAME }
