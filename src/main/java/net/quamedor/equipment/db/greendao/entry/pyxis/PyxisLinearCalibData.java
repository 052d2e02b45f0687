package net.quamedor.equipment.db.greendao.entry.pyxis;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

//检测方法的线性校准数据
@Entity
public class PyxisLinearCalibData {
    @Id(autoincrement = true)
    private Long id;
    @Unique
    private String methodName;//检测方法名

    private float benzeneSlope;//苯的斜率 k
    private float tolueneSlope;//甲苯斜率
    private float ethylbenzeneSlope;//乙苯斜率
    private float xyleneSlope;//二甲苯斜率

    private float benzeneIntercept;//苯的截距 b
    private float tolueneIntercept;//甲苯截距
    private float ethylbenzeneIntercept;//乙苯截距
    private float xyleneIntercept;//二甲苯截距

    private float benzeneR;//苯的R值
    private float tolueneR;//甲苯的R值
    private float ethylbenzeneR;//乙苯的R值
    private float xyleneR;//二甲苯的R值

    @Generated(hash = 761781771)
    public PyxisLinearCalibData(Long id, String methodName, float benzeneSlope,
                                float tolueneSlope, float ethylbenzeneSlope, float xyleneSlope,
                                float benzeneIntercept, float tolueneIntercept, float ethylbenzeneIntercept,
                                float xyleneIntercept, float benzeneR, float tolueneR, float ethylbenzeneR,
                                float xyleneR) {
        this.id = id;
        this.methodName = methodName;
        this.benzeneSlope = benzeneSlope;
        this.tolueneSlope = tolueneSlope;
        this.ethylbenzeneSlope = ethylbenzeneSlope;
        this.xyleneSlope = xyleneSlope;
        this.benzeneIntercept = benzeneIntercept;
        this.tolueneIntercept = tolueneIntercept;
        this.ethylbenzeneIntercept = ethylbenzeneIntercept;
        this.xyleneIntercept = xyleneIntercept;
        this.benzeneR = benzeneR;
        this.tolueneR = tolueneR;
        this.ethylbenzeneR = ethylbenzeneR;
        this.xyleneR = xyleneR;
    }

    @Generated(hash = 326179224)
    public PyxisLinearCalibData() {
    }

    public void init(String methodName) {
        setMethodName(methodName);
        setBenzeneSlope(1);
        setBenzeneIntercept(0);
        setBenzeneR(0);
        setTolueneSlope(1);
        setTolueneIntercept(0);
        setTolueneR(0);
        setEthylbenzeneSlope(1);
        setEthylbenzeneIntercept(0);
        setEthylbenzeneR(0);
        setXyleneSlope(1);
        setXyleneIntercept(0);
        setXyleneR(0);
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public float getBenzeneSlope() {
        return this.benzeneSlope;
    }

    public void setBenzeneSlope(float benzeneSlope) {
        this.benzeneSlope = benzeneSlope;
    }

    public float getTolueneSlope() {
        return this.tolueneSlope;
    }

    public void setTolueneSlope(float tolueneSlope) {
        this.tolueneSlope = tolueneSlope;
    }

    public float getEthylbenzeneSlope() {
        return this.ethylbenzeneSlope;
    }

    public void setEthylbenzeneSlope(float ethylbenzeneSlope) {
        this.ethylbenzeneSlope = ethylbenzeneSlope;
    }

    public float getXyleneSlope() {
        return this.xyleneSlope;
    }

    public void setXyleneSlope(float xyleneSlope) {
        this.xyleneSlope = xyleneSlope;
    }

    public float getBenzeneIntercept() {
        return this.benzeneIntercept;
    }

    public void setBenzeneIntercept(float benzeneIntercept) {
        this.benzeneIntercept = benzeneIntercept;
    }

    public float getTolueneIntercept() {
        return this.tolueneIntercept;
    }

    public void setTolueneIntercept(float tolueneIntercept) {
        this.tolueneIntercept = tolueneIntercept;
    }

    public float getEthylbenzeneIntercept() {
        return this.ethylbenzeneIntercept;
    }

    public void setEthylbenzeneIntercept(float ethylbenzeneIntercept) {
        this.ethylbenzeneIntercept = ethylbenzeneIntercept;
    }

    public float getXyleneIntercept() {
        return this.xyleneIntercept;
    }

    public void setXyleneIntercept(float xyleneIntercept) {
        this.xyleneIntercept = xyleneIntercept;
    }

    public float getBenzeneR() {
        return this.benzeneR;
    }

    public void setBenzeneR(float benzeneR) {
        this.benzeneR = benzeneR;
    }

    public float getTolueneR() {
        return this.tolueneR;
    }

    public void setTolueneR(float tolueneR) {
        this.tolueneR = tolueneR;
    }

    public float getEthylbenzeneR() {
        return this.ethylbenzeneR;
    }

    public void setEthylbenzeneR(float ethylbenzeneR) {
        this.ethylbenzeneR = ethylbenzeneR;
    }

    public float getXyleneR() {
        return this.xyleneR;
    }

    public void setXyleneR(float xyleneR) {
        this.xyleneR = xyleneR;
    }


    public String getMethodName() {
        return this.methodName;
    }


    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }





}
