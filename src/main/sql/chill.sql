-- Builds src/main/assets/databases/chill.db, which the app opens through SQLiteAssetHelper:
--   rm -f src/main/assets/databases/chill.db && sqlite3 src/main/assets/databases/chill.db < src/main/sql/chill.sql
-- One row per day of the year (1 to 366) in each table; the texts repeat in turn.
PRAGMA user_version = 2;

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

CREATE TEMP TABLE day (n INTEGER PRIMARY KEY);
WITH RECURSIVE d(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM d WHERE n < 366)
INSERT INTO day SELECT n FROM d;

CREATE TEMP TABLE quote (k INTEGER PRIMARY KEY, content TEXT, attribution TEXT);
INSERT INTO quote VALUES
  (0, 'Nothing can bring you peace but yourself.', 'Ralph Waldo Emerson'),
  (1, 'Adopt the pace of nature: her secret is patience.', 'Ralph Waldo Emerson'),
  (2, 'Very little is needed to make a happy life; it is all within yourself, in your way of thinking.', 'Marcus Aurelius'),
  (3, 'We suffer more often in imagination than in reality.', 'Seneca'),
  (4, 'Rivers know this: there is no hurry. We shall get there some day.', 'A. A. Milne'),
  (5, 'Within you, there is a stillness and a sanctuary to which you can retreat at any time and be yourself.', 'Hermann Hesse'),
  (6, 'Almost everything will work again if you unplug it for a few minutes, including you.', 'Anne Lamott');

CREATE TABLE ChillEntry (entryId TEXT PRIMARY KEY, dayOfYear INTEGER UNIQUE, imageUrl TEXT, attribution TEXT, content TEXT);
INSERT INTO ChillEntry
SELECT printf('chill-%03d', n), n, 'file:///android_asset/images/placeholder.png', attribution, content
FROM day JOIN quote ON k = n % 7;

CREATE TEMP TABLE verse (k INTEGER PRIMARY KEY, en TEXT, es TEXT, ko TEXT, zh TEXT, web TEXT, kjv TEXT, rva TEXT, kor TEXT, cuvs TEXT);
INSERT INTO verse VALUES
  (0, 'Psalm 46:10', 'Salmos 46:10', '시편 46:10', '诗篇 46:10',
   'Be still, and know that I am God.',
   'Be still, and know that I am God.',
   'Estad quietos, y conoced que yo soy Dios.',
   '이르시기를 너희는 가만히 있어 내가 하나님 됨을 알지어다',
   '你们要休息，要知道我是神！'),
  (1, 'Matthew 11:28', 'Mateo 11:28', '마태복음 11:28', '马太福音 11:28',
   'Come to me, all you who labor and are heavily burdened, and I will give you rest.',
   'Come unto me, all ye that labour and are heavy laden, and I will give you rest.',
   'Venid á mí todos los que estáis trabajados y cargados, que yo os haré descansar.',
   '수고하고 무거운 짐 진 자들아 다 내게로 오라 내가 너희를 쉬게 하리라',
   '凡劳苦担重担的人可以到我这里来，我就使你们得安息。');

CREATE TABLE BibleEntry (entryId TEXT PRIMARY KEY, dayOfYear INTEGER UNIQUE, imageUrl TEXT,
  attribution_en TEXT, attribution_es TEXT, attribution_ko TEXT, attribution_zh_hans TEXT,
  contentCUVS TEXT, contentKJV TEXT, contentKOR TEXT, contentRVA TEXT, contentWEB TEXT);
INSERT INTO BibleEntry
SELECT printf('bible-%03d', n), n, 'file:///android_asset/images/placeholder.png', en, es, ko, zh, cuvs, kjv, kor, rva, web
FROM day JOIN verse ON k = n % 2;
