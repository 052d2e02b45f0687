/*
 * No members; the private constructor stops instantiation outside the class.
 */
package net.quamedor.equipment.engine;

public class EngineUtil {
    private EngineUtil() {

    }
}
