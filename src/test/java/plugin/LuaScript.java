package plugin;

import example.Example;

import org.luaj.vm2.Globals;

/** Runs Lua code in a new game, as the start does, and gives what it recorded. */
final class LuaScript {
    private static final String RECORDER = "local lines = {}\n"
            + "function record(...)\n"
            + "  local parts = {}\n"
            + "  for i = 1, select('#', ...) do parts[i] = tostring((select(i, ...))) end\n"
            + "  lines[#lines + 1] = table.concat(parts, ' ')\n"
            + "end\n"
            + "function recorded() return table.concat(lines, '\\n') end\n";

    private LuaScript() {}

    /** The lines that record(...) wrote, each of its arguments as tostring gives them. */
    static String run(String lua) throws Exception {
        Globals globals = Example.startGame();
        globals.load(RECORDER + lua).call();
        Example.runUntilIdle();
        return globals.get("recorded").call().tojstring();
    }
}
