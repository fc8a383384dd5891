/*
 * Bot is a race participant built on RandomRider that adds per-race state: a display name kept
 * apart from the inherited last name, a start position, finished, retired and crashed flags, a
 * Tier logo and a track Rider setup. MultiplayerRaceController reads the retired and crashed flags
 * to decide which kind of agent drives each rider.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.Tier;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RandomRider;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;

public class Bot extends RandomRider {
   private boolean finished;
   private boolean retired;
   private boolean crashed;
   private Tier logo;
   private Rider setup;

   private int startPosition;
   private String name;

   public Bot(String name, int startPosition, int birthYear, float skill) {
      // The superclass gets the fixed values 1 and Poland, two empty strings, and the same skill
      // for both of its last two arguments; the name passed in is kept only in the name field
      // here.
      super(1, "", "", Country.Poland, birthYear, skill, skill);
      this.name = name;
      this.startPosition = startPosition;
   }

   public void setLastName(String lastName) {
      this.lastName = lastName;
   }

   public void setLogo(Tier logo) {
      this.logo = logo;
   }

   public Tier getLogo() {
      return this.logo;
   }

   public void setBirthYear(int birthYear) {
      this.birthYear = birthYear;
   }

   public void setSetup(Rider setup) {
      this.setup = setup;
   }

   public Rider getSetup() {
      return this.setup;
   }

   /**
    * Compares against the name field, not the inherited lastName.
    */
   public boolean isNamed(String riderName) {
      return this.name.equals(riderName);
   }

   public void setFinished(boolean finished) {
      this.finished = finished;
   }

   public boolean isFinished() {
      return this.finished;
   }

   /**
    * The crashed and retired flags can only be set to true; nothing here clears them.
    */
   public void crash() {
      this.crashed = true;
   }

   public void retire() {
      this.retired = true;
   }

   public boolean isRetired() {
      return this.retired;
   }

   public boolean isCrashed() {
      return this.crashed;
   }

   public String getName() {
      return this.name;
   }

   public int getStartPosition() {
      return this.startPosition;
   }

   /**
    * True when this is the given rider, the one the local player rides.
    */
   public boolean isLocal(pl.com.fennoria.speedwaychallengecareer.model.rider.Rider localRider) {
      // Identity comparison, so this holds only when the very same object is passed, never for an
      // equal copy.
      return this == localRider;
   }

   public void renameAsBot(String name) {
      this.name = name;
      // Appends the translated word in parentheses to the current last name, so each call adds
      // another suffix.
      this.lastName = this.lastName + " (" + SpeedwayGame.translate("Bot") + ")";
   }
}
