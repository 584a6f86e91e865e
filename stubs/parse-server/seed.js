// Stands in for the game's hosted data: a few questions per question class, the ImageHold object
// (SplashScreen) and the four Lemonade ads (SlotChoice2). Safe to run again.
const zlib = require('zlib');
const config = require('./config.json');

// Each "description" is "question#wrong1~wrong2~wrong3~wrong4~correct" (PictureQuizActivity).
const QUESTIONS = {
  RegPolitics: [
    'How many years is a US presidential term?#2~3~6~8~4',
    'Which house of the US Congress sits beside the Senate?#Supreme Court~Cabinet~Electoral College~Pentagon~House of Representatives',
    'Who was the first President of the United States?#Thomas Jefferson~Abraham Lincoln~John Adams~James Madison~George Washington',
  ],
  RegSports: [
    'How many players does a soccer team have on the field?#9~10~12~15~11',
    'In which sport is a slam dunk scored?#Tennis~Baseball~Golf~Hockey~Basketball',
    'How many rings are on the Olympic flag?#3~4~6~7~5',
  ],
  RegMusic: [
    'How many keys does a standard piano have?#76~61~100~92~88',
    'How many lines does a musical staff have?#3~4~6~7~5',
    'Which instrument has pedals, strings and hammers?#Violin~Flute~Trumpet~Drum~Piano',
  ],
  InnoPolitics: [
    'How many senators does each US state have?#1~3~4~5~2',
    'What is a law passed by a legislature called?#Verdict~Treaty~Veto~Ballot~Statute',
    'What do you call rule by the people?#Monarchy~Oligarchy~Theocracy~Autocracy~Democracy',
  ],
  InnoSports: [
    'What are three strikes in a row called in bowling?#Hat trick~Triple~Ace~Eagle~Turkey',
    'About how many miles long is a marathon?#13.1~20~30~42~26.2',
    'Which sport uses a shuttlecock?#Squash~Tennis~Polo~Cricket~Badminton',
  ],
  InnoMusic: [
    'What does forte mean in music?#Slow~Soft~Fast~Short~Loud',
    'What is a group of four musicians called?#Trio~Duet~Quintet~Octet~Quartet',
    'What does tempo describe?#Loudness~Pitch~Harmony~Timbre~Speed',
  ],
  WAPolitics: [
    'Ballot, Poll, Candidate, Campaign#Court~Treaty~Tax~Army~Election',
    'Senate, House, Bill, Vote#Monarchy~Judge~Embassy~Tariff~Congress',
    'Crown, Throne, Palace, Heir#Republic~Senate~Mayor~Party~Monarchy',
  ],
  WASports: [
    'Racket, Net, Serve, Love#Golf~Boxing~Rowing~Skiing~Tennis',
    'Glove, Bat, Diamond, Inning#Hockey~Rugby~Curling~Soccer~Baseball',
    'Puck, Stick, Ice, Goalie#Curling~Lacrosse~Skating~Polo~Hockey',
  ],
  WAMusic: [
    'Strings, Bow, Chin, Scroll#Flute~Drum~Piano~Trumpet~Violin',
    'Keys, Pedals, Hammers, Grand#Guitar~Harp~Cello~Tuba~Piano',
    'Sticks, Snare, Cymbal, Kick#Banjo~Oboe~Organ~Sitar~Drums',
  ],
  RegLingo: [
    'What is a word with the opposite meaning of another word?#Synonym~Homonym~Acronym~Pronoun~Antonym',
    'Which word is a noun?#Quickly~Run~Blue~Under~House',
    'What is the plural of mouse?#Mouses~Mousen~Meese~Mices~Mice',
  ],
  InnoLingo: [
    'Which word reads the same backwards?#Lever~Reader~Listen~Stone~Level',
    'Which word is an anagram of listen?#Lintel~Little~Linens~Stolen~Silent',
    'What is a word formed from initials, like NASA?#Synonym~Idiom~Simile~Suffix~Acronym',
  ],
  WALingo: [
    'Noun, Verb, Adjective, Adverb#Punctuation~Spelling~Syllable~Rhyme~Parts of speech',
    'Comma, Period, Colon, Dash#Vowels~Tenses~Prefixes~Accents~Punctuation',
    'Prefix, Root, Suffix, Stem#Sentence~Paragraph~Chapter~Verse~Word',
  ],
  RegGeography: [
    'What is the largest ocean?#Atlantic~Indian~Arctic~Southern~Pacific',
    'What is the capital of France?#Lyon~Marseille~Nice~Bordeaux~Paris',
    'On which continent is Egypt?#Asia~Europe~South America~Oceania~Africa',
  ],
  InnoGeography: [
    'Which river flows through Cairo?#Congo~Niger~Zambezi~Amazon~Nile',
    'Which line divides the Earth into northern and southern halves?#Prime Meridian~Tropic of Cancer~Date Line~Arctic Circle~Equator',
    'What is the highest mountain above sea level?#K2~Kilimanjaro~Denali~Mont Blanc~Everest',
  ],
  WAGeography: [
    'Sahara, Gobi, Kalahari, Mojave#Rivers~Islands~Lakes~Mountains~Deserts',
    'Nile, Amazon, Yangtze, Mississippi#Deserts~Oceans~Capitals~Peninsulas~Rivers',
    'Alps, Andes, Himalayas, Rockies#Valleys~Rivers~Plains~Islands~Mountains',
  ],
  RegScience: [
    'What is the chemical formula of water?#CO2~O2~NaCl~H2O2~H2O',
    'Which planet is closest to the Sun?#Venus~Earth~Mars~Jupiter~Mercury',
    'Which gas do plants take in from the air?#Oxygen~Nitrogen~Helium~Hydrogen~Carbon dioxide',
  ],
  InnoScience: [
    'At what Celsius temperature does water boil at sea level?#90~50~120~212~100',
    'What is the hardest natural substance?#Gold~Iron~Quartz~Granite~Diamond',
    'How many bones does an adult human have?#106~186~226~306~206',
  ],
  WAScience: [
    'Proton, Neutron, Electron, Nucleus#Cell~Planet~Galaxy~Virus~Atom',
    'Mercury, Venus, Earth, Mars#Stars~Moons~Comets~Galaxies~Planets',
    'Beaker, Flask, Pipette, Burner#Kitchen~Garage~Library~Garden~Laboratory',
  ],
};

const LEMONADE_IDS = ['xwgTMnMXji', 'LYfzNf0yZB', 'LtzPyNRR8g', 'TUFSH77M98'];

async function api(method, path, body, contentType = 'application/json') {
  const res = await fetch(config.serverURL + path, {
    method,
    headers: {
      'X-Parse-Application-Id': config.appId,
      'X-Parse-Master-Key': config.masterKey,
      'Content-Type': contentType,
    },
    body: contentType === 'application/json' && body ? JSON.stringify(body) : body,
  });
  const json = await res.json();
  if (res.status === 404 && json.code === 101) return null; // object not found
  if (!res.ok) throw new Error(method + ' ' + path + ': ' + JSON.stringify(json));
  return json;
}

// A 320x180 PNG of one colour.
function png(r, g, b) {
  const width = 320;
  const height = 180;
  const chunk = (type, data) => {
    const len = Buffer.alloc(4);
    len.writeUInt32BE(data.length);
    const crc = Buffer.alloc(4);
    crc.writeUInt32BE(zlib.crc32(Buffer.concat([Buffer.from(type), data])));
    return Buffer.concat([len, Buffer.from(type), data, crc]);
  };
  const header = Buffer.alloc(13);
  header.writeUInt32BE(width, 0);
  header.writeUInt32BE(height, 4);
  header[8] = 8; // 8-bit RGB
  header[9] = 2;
  const row = Buffer.from([0, ...Array(width).fill([r, g, b]).flat()]);
  return Buffer.concat([
    Buffer.from([0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a]),
    chunk('IHDR', header),
    chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(height).fill(row)))),
    chunk('IEND', Buffer.alloc(0)),
  ]);
}

async function file(name, r, g, b) {
  const saved = await api('POST', '/files/' + name, png(r, g, b), 'image/png');
  return { __type: 'File', name: saved.name };
}

// Gives className/objectId the fields from makeFields(), creating it if missing. Its files are
// uploaded anew on every run: they live in this checkout's files/, the database may outlive it.
async function ensureObject(className, objectId, makeFields) {
  const fields = await makeFields();
  if (await api('GET', '/classes/' + className + '/' + objectId)) {
    await api('PUT', '/classes/' + className + '/' + objectId, fields);
  } else {
    await api('POST', '/classes/' + className, Object.assign({ objectId }, fields));
    console.log('created ' + className + ' ' + objectId);
  }
}

async function main() {
  for (const [className, descriptions] of Object.entries(QUESTIONS)) {
    const existing = await api('GET', '/classes/' + className + '?limit=1000&keys=description');
    const have = existing.results.map((o) => o.description);
    for (const description of descriptions) {
      if (!have.includes(description)) await api('POST', '/classes/' + className, { description });
    }
  }
  console.log('questions seeded');

  await ensureObject('ImageHold', 'jN1ozfCP9i', async () => ({
    image1: await file('image1.png', 200, 0, 0),
    image2: await file('image2.png', 0, 160, 0),
    image3: await file('image3.png', 0, 0, 200),
  }));
  for (let i = 0; i < LEMONADE_IDS.length; i++) {
    await ensureObject('Lemonade', LEMONADE_IDS[i], async () => ({
      image1: await file('lemonade' + (i + 1) + '.png', 240, 220, 40 * i),
      html: 'https://example.com/lemonade' + (i + 1),
    }));
  }
}

main().catch((e) => {
  console.error(e);
  process.exit(1);
});
