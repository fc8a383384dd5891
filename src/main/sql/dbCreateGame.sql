CREATE TABLE player_classic (player_id INTEGER, classic_year INTEGER);
CREATE TABLE team_classic (team_id INTEGER, classic_year INTEGER);
CREATE TABLE team_extra (team_id INTEGER);
