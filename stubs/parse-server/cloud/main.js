// Stands in for the game's cloud code: only the functions the app calls.

// SlotChoice's question functions (empty params; it reads the first object's "description").
const QUESTION_CLASSES = {
  RPLimit: 'RegPolitics', RSLimit: 'RegSports', RMLimit: 'RegMusic',
  IPLimit: 'InnoPolitics', ISLimit: 'InnoSports', IMLimit: 'InnoMusic',
  WPLimit: 'WAPolitics', WSLimit: 'WASports', WMLimit: 'WAMusic',
  RLingLimit: 'RegLingo', ILingLimit: 'InnoLingo', WLingLimit: 'WALingo',
  RGeoLimit: 'RegGeography', IGeoLimit: 'InnoGeography', WGeoLimit: 'WAGeography',
  RSciLimit: 'RegScience', ISciLimit: 'InnoScience', WSciLimit: 'WAScience',
};

// count objects of className in random order; repeats only where the class holds fewer.
async function randomObjects(className, count) {
  const all = await new Parse.Query(className).limit(1000).find({ useMasterKey: true });
  for (let i = all.length - 1; i > 0; i--) {
    const j = Math.floor(Math.random() * (i + 1));
    [all[i], all[j]] = [all[j], all[i]];
  }
  const picked = [];
  for (let i = 0; all.length > 0 && i < count; i++) picked.push(all[i % all.length]);
  return picked;
}

for (const [name, className] of Object.entries(QUESTION_CLASSES)) {
  Parse.Cloud.define(name, () => randomObjects(className, 1));
}

// SlotChoice2: ten objects of the class named by "mclass"; it reads nine.
Parse.Cloud.define('get10Obj', (request) => randomObjects(request.params.mclass, 10));

// PictureQuizActivity.postDefense1: points the defender's installation(s) (whose "user" holds
// the _User objectId) at the Game, under "gLink". Returns nothing (the app expects a Float).
Parse.Cloud.define('challenge1', async (request) => {
  const installations = await new Parse.Query(Parse.Installation)
    .equalTo('user', request.params.objectId)
    .find({ useMasterKey: true });
  const game = Parse.Object.extend('Game').createWithoutData(request.params.gameId);
  installations.forEach((installation) => installation.set('gLink', game));
  await Parse.Object.saveAll(installations, { useMasterKey: true });
});
