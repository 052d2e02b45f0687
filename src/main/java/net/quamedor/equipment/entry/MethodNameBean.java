package net.quamedor.equipment.entry;

/** A Bluetooth client's request naming one method of the instrument. */
public class MethodNameBean {
    private String methodName;

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
