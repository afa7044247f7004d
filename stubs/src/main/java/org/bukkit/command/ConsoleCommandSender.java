// Stand-in for Bukkit's console sender.
package org.bukkit.command;

public interface ConsoleCommandSender { void sendMessage(String message); }
