/*
 * Mutable holder for one scoreboard row: its position, class_2561 player, team and time values,
 * pit count and status flags, current and target x/y, and two class_2561 markers named umLetter
 * and umPipe.
 */
package uk.co.pelnonia.racing_scoreboard;

import net.minecraft.class_2561;

public class RacingScoreboardEntry {
    public int position;
    public class_2561 player;
    public class_2561 team;
    public class_2561 time;

    public int pits;
    public boolean finished;
    public boolean fastest;
    public boolean current;
    public int x;
    public int y;
    public int targetX;
    public int targetY;
    public class_2561 umLetter;
    public class_2561 umPipe;
}
