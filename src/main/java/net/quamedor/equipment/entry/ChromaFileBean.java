/*
 * Holds two strings, a chroma file reference and a peak string, each read and written through
 * plain accessors with no checks or defaults.
 */
package net.quamedor.equipment.entry;

public class ChromaFileBean {
    private String chromaFile;
    private String peakString;

    public String getPeakString() {
        return peakString;
    }

    public void setPeakString(String peakString) {
        this.peakString = peakString;
    }

    public String getChromaFile() {
        return chromaFile;
    }

    public void setChromaFile(String chromaFile) {
        this.chromaFile = chromaFile;
    }
}
