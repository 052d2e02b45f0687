package cn.com.norvotro.utils;

/**
 * Same as AnimUtils, under the name the connect screen uses.
 */
public class AnimationUtil extends AnimUtils {
}
