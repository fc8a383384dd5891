INSERT INTO players (_id, first_name, last_name, birth_year, country, starting_skills, riding_skills) VALUES
(1001, 'Dawid', 'Jaworski', 1948, 'Poland', 0.54, 0.62),
(1002, 'Patryk', 'Nowakowski', 1949, 'Poland', 0.56, 0.64),
(1003, 'Oskar', 'Zieliński', 1950, 'Poland', 0.58, 0.66),
(1004, 'Norbert', 'Jankowski', 1951, 'Poland', 0.6, 0.68),
(1005, 'Adam', 'Król', 1952, 'Poland', 0.62, 0.7),
(1006, 'Dawid', 'Wieczorek', 1953, 'Poland', 0.64, 0.72),
(1007, 'Szymon', 'Wieczorek', 1954, 'Poland', 0.66, 0.74),
(1008, 'Jakub', 'Stępień', 1955, 'Poland', 0.68, 0.76);
INSERT INTO player_classic (player_id, classic_year) VALUES
(1001, 1973),
(1002, 1973),
(1003, 1973),
(1004, 1973),
(1005, 1973),
(1006, 1973),
(1007, 1973),
(1008, 1973);
INSERT INTO teams (_id, name, full_name, logo_file_name, price, country) VALUES
(101, 'Legends 1973', 'Legends 1973', 'team_101', 5000, 'Poland'),
(102, 'All Stars', 'All Stars', 'team_102', 5000, 'Poland');
INSERT INTO team_classic (team_id, classic_year) VALUES
(101, 1973);
INSERT INTO team_extra (team_id) VALUES
(102);
INSERT INTO teams_lineup (team_id, player_id) VALUES
(101, 1001),
(101, 1002),
(101, 1003),
(101, 1004),
(101, 1005),
(101, 1006),
(101, 1007),
(101, 1008),
(102, 28),
(102, 37),
(102, 19),
(102, 20),
(102, 10),
(102, 1),
(102, 11),
(102, 46);
