/*
 * Holds one public static instance field and nothing else.
 */
package app.userscript;

public class ScriptRegistry {

    /**
     * 单例
     */
    public static ScriptRegistry instance;

}
