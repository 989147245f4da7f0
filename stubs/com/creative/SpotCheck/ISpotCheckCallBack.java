// Stand-in for the Creative PC-300 SDK's callback: what the monitor reports, one method per message.
package com.creative.SpotCheck;

import com.creative.base.BaseDate;

import java.util.List;

public interface ISpotCheckCallBack {
    void OnGetDeviceVer(int hwmajor, int hwminor, int swmajor, int swminor, int almajor, int alminor);

    void OnGetDeviceID(String deviceID);

    void OnGetSpO2Param(int nSpO2, int nPR, float fPI, boolean bProbe, int nMode);

    void OnGetSpO2Status(int nMajor, int nMinor, int nProbeState, int nChipState, int nFactor);

    void OnGetSpO2Action(int nAction);

    void OnGetSpO2Wave(List<BaseDate.Wave> listSPO2);

    void OnGetECGAction(int nAction);

    void OnGetECGResult(int nGrade, int nHR);

    void OnGetECGRealTime(BaseDate.ECGData ecgData, int fR, boolean bLeadoff, int hr);

    void onGetECGGain(int nGain, int nZero);

    void OnGetECGVer(int hwmajor, int hwminor, int swmajor, int swminor);

    void OnGetTmp(boolean bManualStart, boolean bProbeOff, float fTmp, int nUnit, int nResultType);

    void OnGetTmpStatus(int nMajor, int nMinor, int nProbeState, int nChipState, int nFactor);

    void OnGetTMPAction(int nAction);

    void OnGetGlu(float fGlu, int nGluStatus, int nUnit);

    void OnGetGluStatus(int nMajor, int nMinor, int nProbeState, int nChipState, int nFactor);

    void OnGetGLUAction(int nAction);

    void NIBP_StartStaticAdjusting();

    void OnGetNIBPResult(boolean bHR, int nPulse, int nRefPressure, int nSYS, int nDIA, int nGrade, int nBPErr);

    void OnGetNIBPRealTime(boolean bAdjudge, int nValue);

    void OnGetNIBPMode(int nMode);

    void OnGetNIBPStatus(int nProbeState, int nAirBagLeak, int nGasValveStatus, int nSensorStatus, int nAmplifierStatus);

    void OnGetNIBPAction(int nAction);

    void OnGetPowerOff();

    void OnConnectLose();
}
