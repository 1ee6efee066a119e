// Stand-in for the game's command source (not the game's code): the mod uses it as a type only.
package net.minecraft.commands;

public class CommandSourceStack {
}
