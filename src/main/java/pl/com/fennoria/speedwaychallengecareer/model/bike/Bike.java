/*
 * Assembles a bike from one part per equipment slot and turns its installed parts into race
 * behaviour. installPart and removePart keep each typed slot field and the parts list in step.
 * Wear, reliability and the stat bonuses read the typed fields, while defect risk and the weighted
 * random pick walk the parts list and count only Wearable entries. The bonus overrides feed
 * BikeStats, which scales them into acceleration, max speed and start values.
 */
package pl.com.fennoria.speedwaychallengecareer.model.bike;

import java.util.ArrayList;
import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.ChanceCache;
import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;
import pl.com.fennoria.speedwaychallengecareer.enums.TrackGrip;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Wearable;

public class Bike extends BikeStats {

	private Clutch clutch;
	private ClutchChain clutchChain;
	private IgnitionPart ignition;
	private WheelsPart wheels;
	private RearTirePart rearTire;
	private FrontTirePart frontTire;
	private Cover cover;
	private RearWheelCoverPart rearWheelCover;
	private Engine engine;
	private FramePart frame;
	private int number;
	/**
	 * Every installed part, in install order. installPart and removePart keep it in step with the
	 * typed fields, and the defect-risk and random-pick methods walk it.
	 */
	private ArrayList<BikePart> parts;

	/**
	 * A new bike has every slot empty, so isReliable is false and getDefectRisk is 0 until parts
	 * are installed.
	 */
	public Bike(final int number) {
		super();
		this.number = number;
		parts = new ArrayList<>();
	}

	public Engine getEngine() {
		return engine;
	}

	public Clutch getClutch()
	{
		return clutch;
	}

	public RearTirePart getRearTire() {
		return rearTire;
	}

	public FrontTirePart getFrontTire() {
		return frontTire;
	}

	public FramePart getFrame() {
		return frame;
	}

	public WheelsPart getWheels() {
		return wheels;
	}

	public Cover getCover()
	{
		return cover;
	}

	public IgnitionPart getIgnition()
	{
		return ignition;
	}

	public ClutchChain getClutchChain()
	{
		return clutchChain;
	}

	public RearWheelCoverPart getRearWheelCover() {
		return rearWheelCover;
	}

	// random pick weighted by each part's defect risk
	public Wearable pickRandomPart()
	{
		final Wearable result;

		Random random = new Random();
		// Weights are scaled by 10000 and truncated to int so Random.nextInt can draw from them.
		// With no Wearable parts, or all risks below 0.0001, the bound is 0 and nextInt throws
		// IllegalArgumentException.
		int remainingWeight = (int)(totalWeight() * 10000);
		int selectedIndex = random.nextInt(remainingWeight);

		Wearable component = null;

		// Walks down from the total and picks a part once the running remainder drops below the
		// draw. With risks 0.2 then 0.3 the total is 5000: a draw of 3500 stops at the first part
		// (5000-2000=3000<3500), and a draw of 1000 stops at the second (3000-3000=0<1000). So the
		// first part wins for draws above 3000, about 2000 of the 5000 values. A draw of 0 never
		// breaks, and the loop ends on the last Wearable.
		for (BikePart part : parts)
		{
			// Non-Wearable parts such as Cover carry no risk and are skipped, matching
			// totalWeight.
			if (!(part instanceof Wearable)) continue;
			component = (Wearable)part;
			remainingWeight -= (int)(component.getWear2() * 10000);
			if (remainingWeight < selectedIndex) break;
		}

		result = component;

		return result;
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Add number of uses to bike parts
	 *
	 * @param uses Number of uses
	 */
	public void wearParts(int uses)
	{
		// Walks the typed fields rather than the parts list and skips empty slots. In
		// Component.addWear each part's wear rises by uses times its wear per use and is capped at
		// 1.
		if (engine != null) {
			engine.addWear(uses);
		}
		if (clutch != null) {
			clutch.addWear(uses);
		}
		if (clutchChain != null) {
			clutchChain.addWear(uses);
		}
		if (rearTire != null) {
			rearTire.addWear(uses);
		}
		if (frontTire != null) {
			frontTire.addWear(uses);
		}
		if (frame != null) {
			frame.addWear(uses);
		}
		if (wheels != null) {
			wheels.addWear(uses);
		}
		if (cover != null) {
			cover.addWear(uses);
		}
		if (ignition != null) {
			ignition.addWear(uses);
		}
		if (rearWheelCover != null) {
			rearWheelCover.addWear(uses);
		}
	}

	@Override
	public boolean isReliable() {
		// Nine slots must be filled; the rear wheel cover is the one slot the bike can run
		// without.
		return engine != null
				&& ignition != null
				&& cover != null
				&& clutch != null
				&& clutchChain != null
				&& frame != null
				&& frontTire != null
				&& rearTire != null
				&& wheels != null;
	}

	/**
	 * A bike missing one of its required parts counts as defective.
	 */
	public boolean isDefective() {
		return !isReliable();
	}

	@Override
	public boolean rollDefect()
	{
		// Uses the single highest part risk from getDefectRisk, not a sum, so adding low-risk
		// parts does not raise the chance.
		return ChanceCache.balancedChance(getDefectRisk());
	}

	public boolean installPart(BikePart component) {

		boolean result = true;

		// The new part is added before removePart runs. removePart only removes the object held in
		// the slot's field, so the new entry survives. Reinstalling the object already in the slot
		// leaves one copy, because ArrayList.remove drops only the first match.
		parts.add(component);
		// drops the previously installed part of the same type
		removePart(component.getType());

		// Sets the typed field. Each cast relies on getType matching the class: a part reporting
		// Engine must be an Engine. Types outside these ten return false.
		switch (component.getType()) {
			case Clutch: {
				clutch = (Clutch) component;
			}
			break;
			case ClutchChain: {
				clutchChain = (ClutchChain) component;
			}
			break;
			case Ignition: {
				ignition = (IgnitionPart) component;
			}
			break;
			case Cover: {
				cover = (Cover) component;
			}
			break;
			case RearTire: {
				rearTire = (RearTirePart) component;
			}
			break;
			case FrontTire: {
				frontTire = (FrontTirePart) component;
			}
			break;
			case Engine: {
				engine = (Engine) component;
			}
			break;
			case Frame: {
				frame = (FramePart) component;
			}
			break;
			case Wheels: {
				wheels = (WheelsPart) component;
			}
			break;
			case RearWheelCover: {
				rearWheelCover = (RearWheelCoverPart) component;
			}
			break;
			default:	result = false;
		}

		return result;
	}

	/**
	 * Removes the slot's current object from parts and clears the field, which makes isReliable
	 * false for a required slot. Returns false for types without a slot here.
	 */
	public boolean removePart(final EquipmentPart partType) {

		boolean result = true;

		switch (partType) {
			case Clutch:{
				parts.remove(clutch);
				clutch = null;
			}
			break;
			case ClutchChain: {
				parts.remove(clutchChain);
				clutchChain = null;
			}
			break;
			case Ignition: {
				parts.remove(ignition);
				ignition = null;
			}
			break;
			case Cover: {
				parts.remove(cover);
				cover = null;
			}
			break;
			case RearTire: {
				parts.remove(rearTire);
				rearTire = null;
			}
			break;
			case FrontTire: {
				parts.remove(frontTire);
				frontTire = null;
			}
			break;
			case Engine: {
				parts.remove(engine);
				engine = null;
			}
			break;
			case Frame: {
				parts.remove(frame);
				frame = null;
			}
			break;
			case Wheels: {
				parts.remove(wheels);
				wheels = null;
			}
			break;
			case RearWheelCover: {
				parts.remove(rearWheelCover);
				rearWheelCover = null;
			}
			break;
			default:	result = false;
		}

		return result;
	}

	public BikePart pickRandomSlot() {
		// Each of the six slots covers 15 of the 90 values, a one-in-six chance each: 0-14 frame,
		// 15-29 wheels, 30-44 rear tire, 45-59 front tire, 60-74 cover, 75-89 rear wheel cover.
		// Engine, clutch, chain and ignition are never picked, and an empty slot yields null.
		int slot = new Random().nextInt(90);

		return slot < 15 ? frame : slot < 30 ? wheels : slot < 45 ? rearTire : slot < 60 ? frontTire : slot < 75 ? cover : rearWheelCover;
	}

	public BikePart getPart(EquipmentPart partType) {

		// Maps a type to its slot getter. The result is null both for an empty slot and for types
		// without a slot here.
		BikePart result;

		switch (partType) {
			case Clutch:{
				result = getClutch();
			}
			break;
			case ClutchChain: {
				result = getClutchChain();
			}
			break;
			case Ignition: {
				result = getIgnition();
			}
			break;
			case Cover: {
				result = getCover();
			}
			break;
			case RearTire: {
				result = getRearTire();
			}
			break;
			case FrontTire: {
				result = getFrontTire();
			}
			break;
			case Engine: {
				result = getEngine();
			}
			break;
			case Frame: {
				result = getFrame();
			}
			break;
			case Wheels: {
				result = getWheels();
			}
			break;
			case RearWheelCover: {
				result = getRearWheelCover();
			}
			break;
			default:	result = null;
		}

		return result;
	}

	public boolean hasPart(Component component) {
		// Membership uses ArrayList.contains, so it matches through equals on the installed parts.
		return parts.contains(component);
	}

	/**
	 * Get highest chance for defect with every use among the bike's parts
	 *
	 * @return Chance
	 */
	public float getDefectRisk()
	{
		return maxDefectRisk();
	}

	private float maxDefectRisk()
	{
		// Starts at 0, so a bike with no Wearable parts reports no risk.
		float maxDefectRisk = 0;

		for (BikePart part : parts)
		{
			if (!(part instanceof Wearable)) continue;
			float defectRisk = weightOf((Wearable)part);
			if (maxDefectRisk < defectRisk) maxDefectRisk = defectRisk;
		}

		return maxDefectRisk;
	}

	private float totalWeight()
	{
		// Sum of wear2 over Wearable parts, which pickRandomPart scales into its random bound.
		float total = 0;

		for (BikePart part : parts)
		{
			if (!(part instanceof Wearable)) continue;
			total += weightOf((Wearable)part);
		}

		return total;
	}

	private static float weightOf(Wearable part)
	{
		return part != null ? part.getWear2() : 1;
	}

	public float getStartDelay() {
		// Without a clutch the start delay is 1.0.
		return clutch != null ? clutch.getStartDelay() : 1.f;
	}

	@Override
	public float getStartDelayBonus(TrackGrip trackGrip) {
		// The rear tire's value for the grip feeds startDelayBase, which adds it times 0.04 to
		// 1.0. It is 0 without a rear tire.
		return rearTire != null	? rearTire.tireSizeFor(trackGrip) : 0;
	}

	@Override
	public float getAccelerationBonus(TrackGrip trackGrip) {
		float bonus = 0;

		if (clutch != null) {
			bonus += clutch.getStartAcceleration();
		}
		if (engine != null) {
			bonus += engine.getAcceleration(trackGrip);
		}

		// Halves the sum even when one part is missing: clutch 0.4 and engine 0.6 give 0.5, while
		// engine 0.6 alone gives 0.3. accelerationBase then turns 0.5 into 96.21 + 0.5*12 =
		// 102.21.
		return bonus / 2f;
	}

	@Override
	public float getMaxSpeedBonus(TrackGrip trackGrip) {
		// The engine's per-grip acceleration feeds maxSpeedBase as 85 + 8 times it, the same
		// formula as Engine.getAccelerationRating.
		return engine != null ? engine.getAcceleration(trackGrip) : 0;
	}

	@Override
	public float getStartAccelerationBonus(TrackGrip trackGrip) {
		// The engine's per-grip max speed feeds startAccelerationBase as 28 + 2 times it, the same
		// formula as Engine.getMaxSpeedRating.
		return engine != null ? engine.getMaxSpeed(trackGrip) : 0;
	}

	@Override
	public String toString() {
		// Prefixes "! " when a required part is missing, then adds the translated word and the
		// bike number.
		return (!isReliable() ? "" + "! " : "") + SpeedwayGame.translate("Bike") + " " + getNumber();
	}

}
