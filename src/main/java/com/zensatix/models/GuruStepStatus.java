/*
 * Gson target for four numbered steps, each with a completion flag and a display text held as
 * strings; the flags are text too, so any check on them compares strings rather than booleans.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class GuruStepStatus {
    @SerializedName("Step1Completed")
    public String step1Completed;
    @SerializedName("Step2Completed")
    public String step2Completed;
    @SerializedName("Step3Completed")
    public String step3Completed;
    @SerializedName("Step4Completed")
    public String step4Completed;
    @SerializedName("Step1Text")
    public String step1Text;
    @SerializedName("Step2Text")
    public String step2Text;
    @SerializedName("Step3Text")
    public String step3Text;
    @SerializedName("Step4Text")
    public String step4Text;


}
