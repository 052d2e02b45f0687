/*
 * Evaluates peak shape functions for chromatogram curves. One is a single exponentially modified
 * Gaussian with an erfc term; the other is a sum of two skewed Gaussian peaks. Both are pure
 * functions of their arguments.
 */
package net.quamedor.equipment.utils.chromatographyutil;

import org.apache.commons.math3.special.Erf;

/**
 * desc：色谱图辅助工具
 */
public class ChromatographyUtils {
    /**
     * EMG函数
     */
    public static double emgFunction(double t, double A, double mu, double sigma, double tau) {
        // 检查 tau 和 sigma 是否为正数，如果不是则抛出异常
        if (tau <= 0 || sigma <= 0) {
            throw new IllegalArgumentException("tau and sigma must be positive");
        }
        // The exponent σ²/(2τ²) + (μ−t)/τ is built separately so it can be clamped before exp is
        // taken.
        double sqrt2 = Math.sqrt(2);
        double term1 = sigma * sigma / (2 * tau * tau);
        double term2 = (mu - t) / tau;

        double term3 = term1 + term2;
        // 防止 Exp 函数溢出
        if (term3 > 700) {
            // 超出范围则截断为 700
            term3 = 700;
        }
        // Clamping the exponent at 700 keeps exp below the double limit, which is passed near 709.
        // This matters when t lies far before mu.
        return (A / (2 * tau) * Math.exp(term3)) * Erf.erfc((sigma / (tau * sqrt2)) - (t - mu) / (sigma * sqrt2));
    }

    /**
     * 二峰的EMG函数
     */
    public static double emgFunction2Peak(double x, float area0, float mu0, float sigma0, float tau0, float area1, float mu1, float sigma1, float tau1) {
        double gaussian0 = 0;
        double exponential0 = 0;
        double gaussian1 = 0;
        double exponential1 = 0;
        try {
            // First Peak
            gaussian0 = Math.exp(-(x - mu0) * (x - mu0) / (2 * sigma0 * sigma0));
            exponential0 = Math.exp(tau0 * (x - mu0) / (sigma0 * sigma0));
            // Second Peak
            gaussian1 = Math.exp(-(x - mu1) * (x - mu1) / (2 * sigma1 * sigma1));
            exponential1 = Math.exp(tau1 * (x - mu1) / (sigma1 * sigma1));
        } catch (Exception e){
            return Double.MIN_VALUE;
        }
        // At x = mu0 both exponentials of the first peak equal 1, so that peak contributes exactly
        // area0 there.
        return area0 * gaussian0 * exponential0 + area1 * gaussian1 * exponential1;
    }
}
