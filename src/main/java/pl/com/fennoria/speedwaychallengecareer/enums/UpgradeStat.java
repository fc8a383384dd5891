/*
 * Plain constants naming upgrade attributes, such as cost, defect risk and injury protection.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

public enum UpgradeStat {
    UpgradeType, Cost, DefectRisk, AccelerationHard, MaxSpeedHard, AccelerationNormal, MaxSpeedNormal,
    AccelerationGrip, MaxSpeedGrip, StartAcceleration, StartDelay, InjuryProtection;
}
