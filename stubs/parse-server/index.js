// Stands in for the game's hosted Parse backend: a local parse-server 9.10.0 on PostgreSQL,
// with the cloud functions the app calls (cloud/main.js). Ids and keys are in config.json.
const path = require('path');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');
const config = require('./config.json');

// The files adapter stores uploads under ./files of the working directory.
process.chdir(__dirname);

ParseServer.startApp({
  appId: config.appId,
  clientKey: config.clientKey,
  masterKey: config.masterKey,
  serverURL: config.serverURL,
  host: config.host,
  port: config.port,
  mountPath: config.mountPath,
  databaseURI: config.databaseURI,
  filesAdapter: new FSFilesAdapter(),
  cloud: path.join(__dirname, 'cloud', 'main.js'),
  // Queries inside cloud functions failed with directAccess true.
  directAccess: false,
  // The app saves classes the server has not seen yet (Game, questions, ...).
  allowClientClassCreation: true,
  // The app lists other users with ParseUser.getQuery().
  enforcePrivateUsers: false,
  // Seed data keeps the object ids the app names.
  allowCustomObjectId: true,
  // The app signs in with anonymous users and uploads files as them.
  fileUpload: { enableForAnonymousUser: true, enableForAuthenticatedUser: true },
});
