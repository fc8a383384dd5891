/*
 * Keeps a team's lineup as a fixed-size list of slots addressed by 1-based position, with null
 * marking an empty slot. arrange fills those slots from a candidate list in a set order under the
 * given LineupRules: first the allowed positions, the young slot and the remaining starter slots,
 * then it trades out foreign riders over the limit and swaps positions 2 and 5. validateLineup
 * checks a lineup against the same rules and returns the first breach it finds as a SquadStatus.
 * The slot list is the only shared state; indexOfPlayer and removePlayer match riders by
 * reference, while containsPlayer uses equals.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import java.util.ArrayList;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.SquadStatus;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

//Klasa drużyny
public class TeamRoster
{
    /**
     * Slot i+1 lives at list index i; setPlayerAt and removePlayer only overwrite entries, so the
     * slot count stays as built.
     */
    private ArrayList<Rider> players;

    public TeamRoster(int playerSize)
    {
        players = new ArrayList<Rider>();
        for(int i=0; i<playerSize; i++)
        {
            players.add(null);
        }
    }

    /**
     * Copies the references into a new list, so later changes to the caller's list do not change
     * the slot count; null entries become empty slots.
     */
    public TeamRoster(ArrayList<Rider> players)
    {
        this.players = new ArrayList<Rider>();
        for(Rider rider : players)
        {
            this.players.add(rider);
        }
    }

    public ArrayList<Rider> getPlayers() {
        return players;
    }

    public int getPlayerCount()
    {
        return players.size();
    }

    /**
     * Position 0, negative positions and positions past the slot count return null instead of
     * throwing, the same result as an empty slot.
     */
    public Rider getPlayerAt(int index)
    {
        if(index > 0 && index <= players.size())
        {
            return players.get(index-1);
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns the 1-based position of the first entry with the same reference, or -1; passing null
     * finds the first empty slot.
     */
    public int indexOfPlayer(Rider rider)
    {
        int index = -1;
        for(int i=0; i<players.size(); i++)
        {
            if(players.get(i)==rider)
            {
                index = i+1;
                break;
            }
        }
        return index;
    }

    //ziskaj zawodnikow ma dany mecz
    public ArrayList<Rider> getLineupPlayers(LineupRules lineup)
    {
        // Collects the occupants of allowed positions in roster order; an empty allowed position
        // adds a null entry.
        ArrayList<Rider> riders = new ArrayList<Rider>();
        for(int i=0; i<players.size(); i++)
        {
            if(lineup.getAllowedPositions().contains(i+1))
            {
                riders.add(players.get(i));
            }
        }

        return riders;
    }

    public Rider getYoungPlayer(LineupRules lineup)
    {
        // Returns the slot 8 occupant only when a young rider is required and the roster has at
        // least 8 slots.
        if(lineup.isYoungRequired())
        {
            int juniorIndex = (LineupRules.JUNIOR_SLOT-1);
            if(players.size() > juniorIndex)
            {
                return players.get(juniorIndex);
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    public ArrayList<Rider> getBenchPlayers(LineupRules lineup)
    {
        ArrayList<Rider> riders = new ArrayList<Rider>();
        for(Rider player : players)
        {
            // The position comes from indexOfPlayer, so a rider listed twice is judged by its
            // first position; empty slots are dropped.
            if(!lineup.getAllowedPositions().contains(indexOfPlayer(player)))
            {
                if(player!=null)riders.add(player);
            }
        }
        return riders;
    }

    public ArrayList<Rider> getInjuredOn(GameDate date)
    {
        ArrayList<Rider> players = new ArrayList<Rider>();
        for(Rider player : this.players)
        {
            if(player!=null)
            {
                if(player.isInjuredOn(date))
                {
                    players.add(player);
                }
            }
        }
        return players;
    }

    public boolean removePlayer(Rider rider)
    {
        // Nulls only the first slot holding this reference, so every other rider keeps its
        // position.
        boolean found = false;
        for(int i=0; i<players.size(); i++)
        {
            if(players.get(i)==rider)
            {
                players.set(i,null);
                found = true;
                break;
            }
        }
        return found;
    }

    //index zaczyna sie od 1
    public void setPlayerAt(Rider rider, int index)
    {
        // Overwrites the occupant without checking it; a position outside 1..slot count makes
        // ArrayList.set throw IndexOutOfBoundsException.
        players.set(index-1,rider);
    }

    public boolean containsPlayer(Rider rider)
    {
        return players.contains(rider);
    }

    //Sprawdz pod katem wymogow ligi
    public SquadStatus validateLineup(LineupRules ruleBook, Country country, int day)
    {
        SquadStatus squadStatus;

        // Allowed positions are checked in list order, juniors before natives, so a position
        // failing both reports NoJuniorsOnReserve; an empty allowed position fails whichever
        // requirement is on.
        for(Integer position : ruleBook.getAllowedPositions())
        {
            Rider rider = getPlayerAt(position);
            if(ruleBook.isJuniorsRequired())
            {
                if(rider==null)
                {
                    squadStatus = SquadStatus.NoJuniorsOnReserve;
                    return squadStatus;
                }
                else if(!rider.isYoung(day))
                {
                    squadStatus = SquadStatus.NoJuniorsOnReserve;
                    return squadStatus;
                }
            }
            if(ruleBook.isNativeRequired())
            {
                if(rider==null)
                {
                    squadStatus = SquadStatus.NoNativePlayersOnReserve;
                    return squadStatus;
                }
                else if(!rider.getNationality().equals(country))
                {
                    squadStatus = SquadStatus.NoNativePlayersOnReserve;
                    return squadStatus;
                }
            }
        }
        //SPRAWDŹ WARUNKI POMINIĘCIA
        int foreignPlayers = countForeignPlayers(ruleBook, country);

        //sprawdz max ilość zawodników z zagranicy
        if(foreignPlayers > ruleBook.getMaxForeign())
        {
            // Foreign riders are counted without slot 8 when a young rider is required, and an
            // excess is reported before the player count is checked.
            squadStatus = SquadStatus.ToManyForeignPlayers;
            return squadStatus;
        }
        else
        {
            //sprawdz liczbe zawodnikow

            //oblicz index młodego slotu
            int youngIndex = -1;
            // With a young rider required, slot 8 is left out of the count, so a full 8-slot
            // roster counts 7 against getMinPlayers.
            if(ruleBook.isYoungRequired())
            {
                youngIndex = LineupRules.JUNIOR_SLOT;
            }

            int playerCount = 0;
            for(int i=0; i<getPlayerCount(); i++) {
                if (getPlayerAt(i + 1) != null) {
                      if (!((ruleBook.isYoungRequired()) && (i+1 == youngIndex)))
                          {
                              playerCount++;
                          }
                }
            }


            //Liczba zawodnikow mniejsza niz minimalna dla kategorii
            if(playerCount < ruleBook.getMinPlayers())
            {
                squadStatus = SquadStatus.NotEnoughPlayers;
                return squadStatus;
            }
            else
            {
                //jakis inny błąd?
                if(ruleBook.isYoungRequired())
                {
                    // An empty young slot passes; only an occupant failing isYouth for this day
                    // gives NoYoungPlayer.
                    Rider young = getPlayerAt(LineupRules.JUNIOR_SLOT);
                    if(young != null)
                    {
                        if(!young.isYouth(day))
                        {
                            squadStatus = SquadStatus.NoYoungPlayer;
                            return squadStatus;
                        }
                    }
                }
                //Brak błędu
                squadStatus = SquadStatus.OK;
                return squadStatus;


            }

        }
    }

    /**
     * The players parameter is the candidate pool and hides the slot field; slots are reached
     * through getPlayerAt and setPlayerAt.
     */
    private void replaceForeignExcess(LineupRules book, ArrayList<Rider> players, Country planeFor, int date)
    {
        //sprawdź nadmiar obcokrajowców
        int foreignPlayers = countForeignPlayers(book, planeFor);
        // Computed once; each loop pass makes one change, so 5 foreign riders against a limit of 3
        // makes two passes.
        int excessPlayers = foreignPlayers - book.getMaxForeign();

        //jesli nadmiar > 0 to wykonaj
        if(excessPlayers > 0)
        {
            for(int i=0; i<excessPlayers; i++)
            {
                boolean swapedSlot = false;
                //Jesli wymagany jest mlody
                if(book.isYoungRequired())
                {
                    //jesli mlody jest miejscowy, zamien go z mlodym obcokrajowcem ze skladu
                    Rider rider = getPlayerAt(LineupRules.JUNIOR_SLOT);
                    // If slot 8 holds a native, the first foreign rider elsewhere who passes
                    // isYouth trades places with them; slot 8 is not counted, so the foreign count
                    // drops by one without removing anyone.
                    if(rider!=null)
                    {
                        Country country = rider.getNationality();
                        if(country==planeFor)
                        {
                            for(int j=1; j<=getPlayerCount(); j++)
                            {
                                Rider player = getPlayerAt(j);
                                if(player!=null)
                                {
                                    if(player.isYouth(date))
                                    {
                                        if(player.getNationality()!=planeFor)
                                        {
                                            setPlayerAt(rider,j);
                                            setPlayerAt(player,LineupRules.JUNIOR_SLOT);
                                            swapedSlot = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Otherwise the foreign rider in the highest position other than slot 8 is removed
                // and replaced by the first native candidate not yet in the roster; if there is
                // none, the slot stays empty, which still lowers the count.
                if(!swapedSlot)
                {
                    //zamien ostatniego NON-planeFOR na miejscowego
                    for(int j=getPlayerCount(); j>0; j--)
                    {
                        if(book.isYoungRequired())
                        {
                            if(j==LineupRules.JUNIOR_SLOT)
                            {
                                continue;
                            }
                        }
                        Rider player = getPlayerAt(j);
                        if(player!=null)
                        {
                            if(player.getNationality()!=planeFor)
                            {
                                //usun go
                                removePlayer(player);
                                //zastap go miejscowym z kadry która nie jest w składzie
                                for(Rider rider : players)
                                {
                                    if(rider.getNationality()==planeFor && !containsPlayer(rider))
                                    {
                                        setPlayerAt(rider, j);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    //Zaaranżuj skład wg kategorii
    //a) ustaw zawodników na dozwolonych pozycjach (przed lub po reszcie slotów)
    //b) jeśli wymagany jest mlody to ustaw go w jego slocie
    //c) wypełnij pozostałe sloty
    //d) wyeliminuj ponadliczbowych obcokrajowców
    public void arrange(LineupRules book, ArrayList<Rider> players, Country planeFor, int date)
    {
        // Allowed positions are placed before the young and starter slots for an away match and
        // after them at home; each step skips riders already in the roster, so the step that runs
        // first gets first pick of the candidates.
        boolean awayMatch = book.isAwayMatch();
        if(awayMatch)
        {
            //ustaw zawodników listy w miejscu
            placeListedPlayers(book, players, planeFor,date);
        }

        //ustaw mlodego w składzie
        if(book.isYoungRequired())
        {
            placeYoungPlayer(players,date);
        }

        //wypełnij resztę slotów
        fillRemainingSlots(book, players, planeFor,date);

        if(!awayMatch)
        {
            //ustaw zawodników listy w miejscu
            placeListedPlayers(book, players, planeFor,date);
        }

        //usun nadmiar obcokrajowcow
        replaceForeignExcess(book, players, planeFor, date);

        //zamien miejsca 2 i 5
        if(getPlayerCount() > 5)
        {
            // The swap happens only when there are more than five slots and both positions are
            // filled.
            Rider rider2 = getPlayerAt(2);
            Rider rider5 = getPlayerAt(5);

            if((rider2!=null) && (rider5!=null))
            {
                setPlayerAt(rider2,5);
                setPlayerAt(rider5,2);
            }
        }
    }

    //Dodaj zawodników z listy w miejscu
    private void placeListedPlayers(LineupRules book, ArrayList<Rider> players, Country planeFor, int date)
    {
        // Allowed positions already handled; a rider standing in one of them is not taken as a
        // swap partner for a later position.
        ArrayList<Integer> filled = new ArrayList<Integer>();
        for(Integer position : book.getAllowedPositions())
        {
            Rider notListed = null;
            boolean placed = false;
            // Candidates are tried in list order against the junior and native requirements; the
            // first qualifying rider not yet in the roster overwrites the occupant, who drops out
            // of the roster.
            for(Rider rider : players)
            {
                if(book.isJuniorsRequired())
                {
                    if(!rider.isYoung(date))
                    {
                        continue;
                    }
                }
                if(book.isNativeRequired())
                {
                    if(!rider.getNationality().equals(planeFor))
                    {
                        continue;
                    }
                }
                // A qualifying rider who is already in the roster, but not at this or an earlier
                // allowed position, is remembered. The last such rider is the one used if nobody
                // outside the roster qualifies.
                if(containsPlayer(rider))
                {
                    int at = indexOfPlayer(rider);
                    if(at == position)
                    {
                        placed = true;
                        break;
                    }
                    //zapamietaj zeby zamienic
                    if(!filled.contains(at)) notListed = rider;
                    continue;
                }
                else
                {
                    //ustaw go
                    setPlayerAt(rider,position);
                    placed = true;
                    break;
                }
            }
            if(!placed)
            {
                // If no free rider qualified but one already in the roster elsewhere did, that
                // rider moves here, and a free candidate from findEligiblePlayer (qualifying and
                // final-round filters, not the junior and native ones) takes the vacated position;
                // if findEligiblePlayer finds nobody, nothing moves.
                if(notListed!=null)
                {
                    //znajdz zawodnika kwalifikowalnego spoza skladu
                    //i wstaw go na miejsce zapamietanego
                    Rider switchWith = findEligiblePlayer(book,players, planeFor, date);
                    if(switchWith != null)
                    {
                        int listIndex = indexOfPlayer(notListed);
                        setPlayerAt(notListed,position);
                        setPlayerAt(switchWith,listIndex);
                    }
                }
            }
            filled.add(position);
        }
    }

    private void placeYoungPlayer(ArrayList<Rider> players, int date)
    {
        for(Rider rider : players)
        {
            // Overwrites slot 8 with the first candidate passing isYouth who is not yet in the
            // roster; the roster needs at least 8 slots, or setPlayerAt throws.
            if(rider.isYouth(date) && !containsPlayer(rider))
            {
                setPlayerAt(rider,LineupRules.JUNIOR_SLOT);
                break;
            }
        }
    }

    private void fillRemainingSlots(LineupRules book, ArrayList<Rider> players, Country planeFor, int date)
    {
        // Positions 1..getStarterCount, except allowed positions and slot 8 when a young rider is
        // required, each take the next free eligible candidate and overwrite the occupant; a
        // position keeps its occupant once the candidates run out.
        for(int i=1; i<=book.getStarterCount(); i++)
        {
            if(!book.getAllowedPositions().contains(i))
            {
                if(book.isYoungRequired())
                {
                    if(i==LineupRules.JUNIOR_SLOT)
                    {
                        continue;
                    }
                }
                Rider rider = findEligiblePlayer(book, players, planeFor, date);
                if(rider!=null)
                {
                    setPlayerAt(rider, i);
                }
            }
        }
    }

    private int countForeignPlayers(LineupRules book, Country planeFor)
    {
        int foreign = 0;
        // Leaving slot 8 out of the count is what lets replaceForeignExcess cure an excess by
        // moving a foreign youth into it.
        for(int i=0; i<getPlayerCount(); i++)
        {
            if(book.isYoungRequired()) {
                if (i+1 == LineupRules.JUNIOR_SLOT) {
                    continue;
                }
            }
            Rider rider = getPlayerAt(i+1);
            if(rider!=null)
            {
                if(rider.getNationality() != planeFor)
                {
                    foreign++;
                }
            }
        }
        return foreign;
    }

    private Rider findEligiblePlayer(LineupRules book, ArrayList<Rider> players, Country planeFor, int date)
    {
        for(Rider rider : players)
        {
            // Qualifying rounds accept only riders passing isYoung, and final rounds only
            // planeFor's nationality; when both flags are set, both filters apply.
            if(book.isQualifying())
            {
                if(!rider.isYoung(date))
                {
                    continue;
                }
            }
            if(book.isFinalRound())
            {
                if(!rider.getNationality().equals(planeFor))
                {
                    continue;
                }
            }
            if(!containsPlayer(rider))
            {
                return rider;
            }
        }
        return null;
    }

    public float getAverageRating()
    {
        float rating=0;
        float total=0;
        for(Rider rider : players)
        {
            if(rider!=null)
            {
                rating+= rider.getAverageRating();
            }
        }
        // Divides by the slot count, empty slots included: 6 riders summing 30 in 8 slots give
        // 3.75, and a roster with no slots gives NaN.
        total = (rating/players.size());
        return total;
    }

}
