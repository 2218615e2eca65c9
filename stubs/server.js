#!/usr/bin/env node
/*
 * stubs/server.js - a small stand-in for the SannMusic music server, for development and tests
 * of the Android app. It is NOT the real server: no transcoding, no tag reading, no background
 * scanning. It answers the REST API the app uses from a music folder and a data folder.
 *
 *   node stubs/server.js --port 8765 --music DIR --data DIR --admin name:password
 *
 * Binds to 127.0.0.1 only. The admin user is created when the data folder has no users yet.
 * Data folder files:
 *   users.json        accounts {name: {salt, hash, isAdmin}} (scrypt hashes)
 *   tokens.json       session tokens {token: {user, created}} (survive restarts)
 *   user-<name>.json  per-user favorites, recent plays, follows, playlists
 *   hidden.json       JSON list of hidden music-folder paths, e.g. ["Podcasts"]; edit by hand,
 *                     re-read on every request (hidden folders vanish from list/search/scan)
 *   covers/<id>.jpg|png  optional custom playlist cover (drop a file in to use it)
 *   client.log        lines posted to /api/debug/log
 * Auth: "Authorization: Bearer <token>" header or "token" query parameter. Bad logins and
 * missing/unknown tokens answer 401.
 */
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');

// ── options ──────────────────────────────────────────────────────────────────
const opts = { port: 8765, music: null, data: null, admin: null };
for (let i = 2; i < process.argv.length; i++) {
  const k = process.argv[i].replace(/^--/, '');
  if (k in opts) opts[k] = process.argv[++i];
}
if (!opts.music || !opts.data) {
  console.error('usage: node stubs/server.js --port 8765 --music DIR --data DIR [--admin name:password]');
  process.exit(2);
}
const MUSIC = path.resolve(opts.music);
const DATA = path.resolve(opts.data);
fs.mkdirSync(DATA, { recursive: true });

const AUDIO = { '.wav': 'audio/wav', '.mp3': 'audio/mpeg', '.flac': 'audio/flac', '.ogg': 'audio/ogg',
  '.m4a': 'audio/mp4', '.opus': 'audio/ogg' };
const IMAGE = { '.jpg': 'image/jpeg', '.jpeg': 'image/jpeg', '.png': 'image/png' };
const isAudio = (name) => Object.prototype.hasOwnProperty.call(AUDIO, path.extname(name).toLowerCase());

// ── persistence ──────────────────────────────────────────────────────────────
const dataFile = (name) => path.join(DATA, name);
function readJson(name, fallback) {
  try { return JSON.parse(fs.readFileSync(dataFile(name), 'utf8')); } catch { return fallback; }
}
function writeJson(name, value) {
  const tmp = dataFile(name + '.tmp');
  fs.writeFileSync(tmp, JSON.stringify(value, null, 1));
  fs.renameSync(tmp, dataFile(name));
}
let users = readJson('users.json', {});
let tokens = readJson('tokens.json', {});
const saveUsers = () => writeJson('users.json', users);
const saveTokens = () => writeJson('tokens.json', tokens);
const userFile = (name) => 'user-' + encodeURIComponent(name) + '.json';
function loadUser(name) {
  const d = readJson(userFile(name), {});
  return { favorites: d.favorites || [], recent: d.recent || [], follows: d.follows || [], playlists: d.playlists || [] };
}
const saveUser = (name, d) => writeJson(userFile(name), d);
function hiddenPaths() {
  const list = readJson('hidden.json', []);
  return Array.isArray(list) ? list.filter((p) => typeof p === 'string').map((p) => p.replace(/^\/+|\/+$/g, '')) : [];
}

// ── passwords and tokens ─────────────────────────────────────────────────────
function hashPassword(password, salt = crypto.randomBytes(16).toString('hex')) {
  return { salt, hash: crypto.scryptSync(String(password), salt, 32).toString('hex') };
}
function checkPassword(user, password) {
  if (!user || typeof password !== 'string') return false;
  const h = Buffer.from(hashPassword(password, user.salt).hash, 'hex');
  const want = Buffer.from(user.hash, 'hex');
  return h.length === want.length && crypto.timingSafeEqual(h, want);
}
if (Object.keys(users).length === 0) {
  if (opts.admin && opts.admin.includes(':')) {
    const i = opts.admin.indexOf(':');
    users[opts.admin.slice(0, i)] = { ...hashPassword(opts.admin.slice(i + 1)), isAdmin: true };
    saveUsers();
    console.log('created admin user ' + opts.admin.slice(0, i));
  } else console.warn('warning: no users yet and no --admin name:password given');
}
function newToken(user) {
  const t = crypto.randomBytes(24).toString('hex');
  tokens[t] = { user, created: Date.now() };
  saveTokens();
  return t;
}

// ── music folder helpers ─────────────────────────────────────────────────────
class HttpError extends Error { constructor(code, msg) { super(msg); this.code = code; } }

/** Normalises a client path to a relative '/'-separated one, rejecting escapes. */
function cleanRel(p) {
  const s = String(p || '').replace(/\\/g, '/').replace(/^\/+|\/+$/g, '');
  if (s.split('/').some((part) => part === '..' || part === '.')) throw new HttpError(400, 'Bad path');
  const abs = path.resolve(MUSIC, s);
  if (abs !== MUSIC && !abs.startsWith(MUSIC + path.sep)) throw new HttpError(400, 'Bad path');
  return s;
}
const absOf = (rel) => path.join(MUSIC, rel);
const joinRel = (dir, name) => (dir ? dir + '/' + name : name);
function isHidden(rel, hidden) {
  return rel.split('/').some((n) => n.startsWith('.')) || hidden.some((h) => h && (rel === h || rel.startsWith(h + '/')));
}
function statOrNull(abs) { try { return fs.statSync(abs); } catch { return null; } }

/** Visible entries of a folder: subfolders and audio files, sorted (folders first, by name). */
function entries(rel, hidden) {
  let list;
  try { list = fs.readdirSync(absOf(rel), { withFileTypes: true }); } catch { return []; }
  return list
    .filter((e) => !isHidden(joinRel(rel, e.name), hidden) && (e.isDirectory() || (e.isFile() && isAudio(e.name))))
    .sort((a, b) => (b.isDirectory() - a.isDirectory()) || (a.name < b.name ? -1 : a.name > b.name ? 1 : 0));
}
function* walk(rel, hidden) {
  for (const e of entries(rel, hidden)) {
    const r = joinRel(rel, e.name);
    yield { rel: r, name: e.name, isDir: e.isDirectory() };
    if (e.isDirectory()) yield* walk(r, hidden);
  }
}
function folderType(rel) {
  const p = rel.split('/');
  if (p[0] === 'Artists' && p.length === 2) return 'artist';
  if ((p[0] === 'Artists' && p.length === 3) || (p[0] === 'Albums' && p.length === 2)) return 'album';
  return 'folder';
}
const titleOf = (name) => path.basename(name, path.extname(name)).replace(/^\d{1,3}\s*[-.]\s*/, '').trim();

const durCache = new Map();
/** WAV duration in seconds from the RIFF header (data size / byte rate); 0 for other formats. */
function durationOf(abs, st) {
  if (path.extname(abs).toLowerCase() !== '.wav') return 0;
  const key = abs + ':' + st.mtimeMs + ':' + st.size;
  if (durCache.has(key)) return durCache.get(key);
  let dur = 0;
  try {
    const fd = fs.openSync(abs, 'r');
    const buf = Buffer.alloc(Math.min(st.size, 65536));
    fs.readSync(fd, buf, 0, buf.length, 0);
    fs.closeSync(fd);
    if (buf.toString('ascii', 0, 4) === 'RIFF' && buf.toString('ascii', 8, 12) === 'WAVE') {
      let off = 12, byteRate = 0;
      while (off + 8 <= buf.length) {
        const id = buf.toString('ascii', off, off + 4), size = buf.readUInt32LE(off + 4);
        if (id === 'fmt ' && off + 20 <= buf.length) byteRate = buf.readUInt32LE(off + 16);
        if (id === 'data') { if (byteRate) dur = Math.round(Math.min(size, st.size - off - 8) / byteRate); break; }
        off += 8 + size + (size & 1);
      }
    }
  } catch { /* unreadable: 0 */ }
  durCache.set(key, dur);
  return dur;
}
function trackMeta(rel, st) {
  const p = rel.split('/'), name = p[p.length - 1];
  let artist = '', album = '';
  if (p[0] === 'Artists' && p.length >= 3) { artist = p[1]; album = p.length >= 4 ? p[2] : ''; }
  else if (p[0] === 'Albums' && p.length >= 3) {
    const i = p[1].indexOf(' - ');
    if (i > 0) { artist = p[1].slice(0, i); album = p[1].slice(i + 3); } else album = p[1];
  }
  const duration = durationOf(absOf(rel), st);
  return { name, path: rel, isDir: false, mtime: Math.round(st.mtimeMs), duration,
    metadata: { title: titleOf(name), artist, album, duration } };
}
function folderItem(rel, st, hidden) {
  return { name: path.posix.basename(rel), path: rel, isDir: true, childCount: entries(rel, hidden).length,
    mtime: Math.round(st.mtimeMs), folderType: folderType(rel) };
}
/** A stored track entry with metadata and duration refreshed from the music folder when present. */
function enrich(t, hidden) {
  const out = { ...t, name: t.name || path.posix.basename(t.path) };
  try {
    const rel = cleanRel(t.path), st = statOrNull(absOf(rel));
    if (st && st.isFile() && !isHidden(rel, hidden)) {
      const m = trackMeta(rel, st);
      Object.assign(out, { title: t.title || m.metadata.title, artist: t.artist || m.metadata.artist,
        album: m.metadata.album, duration: m.duration, metadata: m.metadata });
    }
  } catch { /* bad stored path: leave as is */ }
  return out;
}
const storedTrack = (t) => ({ path: String(t.path), name: t.name ? String(t.name) : path.posix.basename(String(t.path)),
  ...(t.title ? { title: String(t.title) } : {}), ...(t.artist ? { artist: String(t.artist) } : {}) });
function trackList(body) {
  const list = Array.isArray(body.tracks) ? body.tracks : [];
  const out = list.filter((t) => t && typeof t.path === 'string' && t.path).map(storedTrack);
  if (!out.length) throw new HttpError(400, 'No tracks given');
  out.forEach((t) => cleanRel(t.path));
  return out;
}

let trackCount = 0;
function scan() {
  let n = 0;
  for (const e of walk('', hiddenPaths())) if (!e.isDir) n++;
  trackCount = n;
  return n;
}

// ── HTTP plumbing ────────────────────────────────────────────────────────────
function send(res, code, obj) {
  const body = Buffer.from(JSON.stringify(obj));
  res.writeHead(code, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': body.length });
  res.end(res.req.method === 'HEAD' ? undefined : body);
}
function readBody(req) {
  return new Promise((resolve, reject) => {
    const chunks = [];
    let size = 0;
    req.on('data', (c) => {
      size += c.length;
      if (size > 2 * 1024 * 1024) { reject(new HttpError(413, 'Body too large')); req.destroy(); } else chunks.push(c);
    });
    req.on('end', () => {
      const text = Buffer.concat(chunks).toString('utf8').trim();
      if (!text) return resolve({});
      try {
        const v = JSON.parse(text);
        if (v === null || typeof v !== 'object' || Array.isArray(v)) throw new Error();
        resolve(v);
      } catch { reject(new HttpError(400, 'Bad JSON body')); }
    });
    req.on('error', reject);
  });
}
/** Serves a file with Range support (206 / 416) and HEAD. */
function sendFile(req, res, abs, type) {
  const st = statOrNull(abs);
  if (!st || !st.isFile()) return send(res, 404, { error: 'Not found' });
  const headers = { 'Content-Type': type, 'Accept-Ranges': 'bytes', 'Last-Modified': st.mtime.toUTCString() };
  let start = 0, end = st.size - 1, code = 200;
  const range = req.headers.range;
  if (range) {
    const m = /^bytes=(\d*)-(\d*)/.exec(range.trim());
    if (m && (m[1] || m[2])) {
      if (m[1]) { start = +m[1]; if (m[2]) end = Math.min(+m[2], st.size - 1); }
      else start = Math.max(0, st.size - +m[2]);
      if (start >= st.size || start > end) {
        res.writeHead(416, { 'Content-Range': `bytes */${st.size}`, 'Content-Type': 'application/json' });
        return res.end(JSON.stringify({ error: 'Range not satisfiable' }));
      }
      code = 206;
      headers['Content-Range'] = `bytes ${start}-${end}/${st.size}`;
    }
  }
  headers['Content-Length'] = st.size === 0 ? 0 : end - start + 1;
  res.writeHead(code, headers);
  if (req.method === 'HEAD' || st.size === 0) return res.end();
  fs.createReadStream(abs, { start, end }).pipe(res);
}
function playlistView(pl, withTracks, hidden) {
  const dirs = [];
  for (const t of pl.tracks) {
    const d = path.posix.dirname(t.path);
    if (d !== '.' && !dirs.includes(d)) dirs.push(d);
    if (dirs.length === 4) break;
  }
  const cover = customCover(pl.id);
  const view = { id: pl.id, name: pl.name, trackCount: pl.tracks.length, coverDirs: dirs, createdBy: pl.createdBy,
    createdAt: pl.createdAt, hasCustomCover: !!cover, coverVersion: cover ? Math.round(statOrNull(cover).mtimeMs) : 0,
    sharedWith: [] };
  if (withTracks) view.tracks = pl.tracks.map((t) => enrich(t, hidden));
  return view;
}
function customCover(id) {
  for (const ext of ['.jpg', '.png']) {
    const f = path.join(DATA, 'covers', id + ext);
    if (statOrNull(f)) return f;
  }
  return null;
}
/** The folder's cover image (track paths mean their folder), or null. */
function coverFor(rel) {
  const st = statOrNull(absOf(rel));
  if (!st) return null;
  const dir = st.isDirectory() ? absOf(rel) : path.dirname(absOf(rel));
  let names;
  try { names = fs.readdirSync(dir); } catch { return null; }
  for (const n of ['cover.jpg', 'cover.png', 'folder.jpg', 'folder.png', 'front.jpg']) if (names.includes(n)) return path.join(dir, n);
  const any = names.filter((n) => IMAGE[path.extname(n).toLowerCase()] && !n.startsWith('.')).sort()[0];
  return any ? path.join(dir, any) : null;
}
const stripLrc = (text) => text.replace(/\r/g, '').split('\n')
  .filter((l) => !/^\s*\[[a-zA-Z#]+:.*\]\s*$/.test(l))
  .map((l) => l.replace(/\[\d{1,3}:\d{2}(?:[.:]\d{1,3})?\]/g, '').trim()).join('\n').trim();

// ── routes ───────────────────────────────────────────────────────────────────
async function handle(req, res) {
  const url = new URL(req.url, 'http://localhost');
  const p = url.pathname, q = url.searchParams, m = req.method;
  const isGet = m === 'GET' || m === 'HEAD';

  if (p === '/api/auth/login' && m === 'POST') {
    const b = await readBody(req);
    if (typeof b.username !== 'string' || typeof b.password !== 'string') throw new HttpError(400, 'username and password required');
    const u = users[b.username];
    if (!checkPassword(u, b.password)) throw new HttpError(401, 'Wrong username or password');
    return send(res, 200, { token: newToken(b.username), username: b.username, isAdmin: !!u.isAdmin });
  }
  if (!p.startsWith('/api/')) throw new HttpError(404, 'Not found');

  // everything below needs a token
  const auth = req.headers.authorization || '';
  const token = (/^Bearer\s+(.+)$/i.exec(auth) || [])[1] || q.get('token') || '';
  const session = Object.prototype.hasOwnProperty.call(tokens, token) ? tokens[token] : null;
  if (!session || !users[session.user]) throw new HttpError(401, 'Not logged in');
  const me = session.user, user = users[me];
  res.user = me;
  const hidden = hiddenPaths();
  const needAdmin = () => { if (!user.isAdmin) throw new HttpError(403, 'Admins only'); };
  const visibleRel = (raw) => {
    const rel = cleanRel(raw);
    if (rel && isHidden(rel, hidden)) throw new HttpError(404, 'Not found');
    return rel;
  };

  // auth and users
  if (p === '/api/auth/me' && isGet) return send(res, 200, { username: me, isAdmin: !!user.isAdmin });
  if (p === '/api/auth/password' && m === 'PUT') {
    const b = await readBody(req);
    if (!checkPassword(user, b.currentPassword)) throw new HttpError(403, 'Current password is wrong');
    if (typeof b.newPassword !== 'string' || !b.newPassword) throw new HttpError(400, 'New password required');
    Object.assign(user, hashPassword(b.newPassword));
    saveUsers();
    return send(res, 200, { ok: true });
  }
  if (p === '/api/auth/users') {
    needAdmin();
    if (isGet) return send(res, 200, { users: Object.keys(users).sort().map((n) => ({ username: n, isAdmin: !!users[n].isAdmin })) });
    if (m === 'POST') {
      const b = await readBody(req);
      const name = typeof b.username === 'string' ? b.username.trim() : '';
      if (!name || /[/\\]/.test(name) || typeof b.password !== 'string' || !b.password) throw new HttpError(400, 'username and password required');
      if (users[name]) throw new HttpError(409, 'User already exists');
      users[name] = { ...hashPassword(b.password), isAdmin: !!b.isAdmin };
      saveUsers();
      return send(res, 200, { ok: true, username: name, isAdmin: !!b.isAdmin });
    }
  }
  const um = /^\/api\/auth\/users\/([^/]+)$/.exec(p);
  if (um && (m === 'PUT' || m === 'DELETE')) {
    needAdmin();
    const name = decodeURIComponent(um[1]);
    if (!users[name]) throw new HttpError(404, 'No such user');
    if (m === 'PUT') {
      const b = await readBody(req);
      if (typeof b.password !== 'string' || !b.password) throw new HttpError(400, 'password required');
      Object.assign(users[name], hashPassword(b.password));
    } else {
      if (name === me) throw new HttpError(400, 'You cannot delete yourself');
      delete users[name];
      for (const t of Object.keys(tokens)) if (tokens[t].user === name) delete tokens[t];
      saveTokens();
      fs.rmSync(dataFile(userFile(name)), { force: true });
    }
    saveUsers();
    return send(res, 200, { ok: true });
  }
  if (p === '/api/admin/hidden' && isGet) { needAdmin(); return send(res, 200, { paths: hidden }); }

  // library
  if (p === '/api/list' && isGet) {
    const dir = q.get('dir') || '';
    const rel = visibleRel(dir);
    const st = statOrNull(absOf(rel));
    if (!st || !st.isDirectory()) throw new HttpError(404, 'No such folder');
    const items = entries(rel, hidden).map((e) => {
      const r = joinRel(rel, e.name), s = fs.statSync(absOf(r));
      return e.isDirectory() ? folderItem(r, s, hidden) : trackMeta(r, s);
    });
    return send(res, 200, { path: dir, items });
  }
  if (p === '/api/search' && isGet) {
    const needle = (q.get('q') || '').trim().toLowerCase(), results = [];
    if (needle) {
      for (const e of walk('', hidden)) {
        if (!e.name.toLowerCase().includes(needle)) continue;
        if (e.isDir) results.push({ type: 'folder', name: e.name, path: e.rel, isDir: true });
        else {
          const t = trackMeta(e.rel, fs.statSync(absOf(e.rel)));
          results.push({ type: 'file', name: t.name, path: t.path, isDir: false, duration: t.duration, metadata: t.metadata });
        }
        if (results.length >= 200) break;
      }
    }
    return send(res, 200, { results });
  }
  if (p === '/api/scan' && m === 'POST') { scan(); return send(res, 200, { ok: true }); }
  if (p === '/api/scan/status' && isGet) return send(res, 200, { scanning: false, trackCount });

  // per-user state
  if (p === '/api/favorites' || p === '/api/recent' || p === '/api/follows') {
    const d = loadUser(me), key = p.slice(5);
    if (isGet) {
      if (key === 'follows') return send(res, 200, { artists: d.follows });
      return send(res, 200, { tracks: d[key].map((t) => enrich(t, hidden)) });
    }
    const b = await readBody(req);
    if (key === 'follows' && (m === 'POST' || m === 'DELETE')) {
      if (typeof b.path !== 'string' || !b.path) throw new HttpError(400, 'path required');
      const rel = cleanRel(b.path);
      d.follows = d.follows.filter((a) => a.path !== rel);
      if (m === 'POST') d.follows.push({ path: rel, name: path.posix.basename(rel), addedAt: Date.now() });
      saveUser(me, d);
      return send(res, 200, { artists: d.follows });
    }
    if (key === 'favorites' && m === 'POST') {
      for (const t of trackList(b)) if (!d.favorites.some((f) => f.path === t.path)) d.favorites.unshift({ ...t, addedAt: Date.now() });
      saveUser(me, d);
      return send(res, 200, { ok: true });
    }
    if (key === 'favorites' && m === 'DELETE') {
      if (typeof b.path !== 'string' || !b.path) throw new HttpError(400, 'path required');
      d.favorites = d.favorites.filter((f) => f.path !== b.path);
      saveUser(me, d);
      return send(res, 200, { ok: true });
    }
    if (key === 'recent' && m === 'POST') {
      for (const t of trackList(b).reverse()) {
        d.recent = d.recent.filter((r) => r.path !== t.path);
        d.recent.unshift({ ...t, playedAt: Date.now() });
      }
      d.recent = d.recent.slice(0, 50);
      saveUser(me, d);
      return send(res, 200, { ok: true });
    }
  }
  if (p === '/api/playlists') {
    const d = loadUser(me);
    if (isGet) return send(res, 200, { playlists: d.playlists.map((pl) => playlistView(pl, false, hidden)) });
    if (m === 'POST') {
      const b = await readBody(req);
      const name = typeof b.name === 'string' ? b.name.trim() : '';
      if (!name) throw new HttpError(400, 'Playlist name required');
      const pl = { id: crypto.randomBytes(6).toString('hex'), name, createdBy: me, createdAt: Date.now(), tracks: [] };
      d.playlists.push(pl);
      saveUser(me, d);
      return send(res, 200, playlistView(pl, false, hidden));
    }
  }
  const pm = /^\/api\/playlists\/([^/]+)(\/tracks|\/cover)?$/.exec(p);
  if (pm) {
    const d = loadUser(me), pl = d.playlists.find((x) => x.id === decodeURIComponent(pm[1]));
    if (!pl) throw new HttpError(404, 'No such playlist');
    if (!pm[2] && isGet) return send(res, 200, playlistView(pl, true, hidden));
    if (pm[2] === '/tracks' && m === 'POST') {
      pl.tracks.push(...trackList(await readBody(req)));
      saveUser(me, d);
      return send(res, 200, { ok: true, trackCount: pl.tracks.length });
    }
    if (pm[2] === '/cover' && isGet) {
      const f = customCover(pl.id);
      if (!f) throw new HttpError(404, 'No custom cover');
      return sendFile(req, res, f, IMAGE[path.extname(f)]);
    }
  }

  // artist info, lyrics, media
  if (p === '/api/artist-info' && isGet) {
    const rel = visibleRel(q.get('path'));
    let info;
    try { info = JSON.parse(fs.readFileSync(path.join(absOf(rel), 'artist.json'), 'utf8')); } catch { info = null; }
    if (!info || typeof info !== 'object') return send(res, 200, { status: 'none' });
    const names = (() => { try { return fs.readdirSync(absOf(rel)); } catch { return []; } })();
    const imageUrl = (given, base) => {
      if (typeof given === 'string' && /^https?:\/\//.test(given)) return given;
      const file = typeof given === 'string' && names.includes(given) ? given : ['.jpg', '.png'].map((e) => base + e).find((n) => names.includes(n));
      if (!file) return null;
      return `http://${req.headers.host}/api/file?path=${encodeURIComponent(joinRel(rel, file))}&token=${encodeURIComponent(token)}`;
    };
    const pick = (k) => (typeof info[k] === 'string' || typeof info[k] === 'number' ? String(info[k]) : null);
    const list = (k) => (Array.isArray(info[k]) ? info[k].map(String) : []);
    return send(res, 200, { status: 'ok', name: pick('name') || path.posix.basename(rel), type: pick('type'), area: pick('area'),
      begin: pick('begin'), end: pick('end'), tags: list('tags'), members: list('members'), bio: pick('bio'),
      albums: info.albums && typeof info.albums === 'object' ? info.albums : {},
      banner: imageUrl(info.banner, 'banner'), photo: imageUrl(info.photo, 'photo') });
  }
  if (p === '/api/lyrics' && isGet) {
    const want = (k) => (q.get(k) || '').trim().toLowerCase();
    const title = want('track_name'), artist = want('artist_name'), album = want('album_name');
    let best = null, bestScore = -1;
    if (title) {
      for (const e of walk('', hidden)) {
        if (e.isDir || titleOf(e.name).toLowerCase() !== title) continue;
        const meta = trackMeta(e.rel, fs.statSync(absOf(e.rel))).metadata;
        const score = (artist && meta.artist.toLowerCase() === artist ? 2 : 0) + (album && meta.album.toLowerCase() === album ? 1 : 0);
        if (score > bestScore) { best = e.rel; bestScore = score; }
      }
    }
    if (best) {
      const base = absOf(best).slice(0, -path.extname(best).length);
      if (statOrNull(base + '.lrc')) {
        const text = fs.readFileSync(base + '.lrc', 'utf8');
        return send(res, 200, { syncedLyrics: text, plainLyrics: stripLrc(text) });
      }
      if (statOrNull(base + '.txt')) return send(res, 200, { plainLyrics: fs.readFileSync(base + '.txt', 'utf8') });
    }
    return send(res, 200, { notFound: true });
  }
  if (p === '/api/debug/log' && m === 'POST') {
    const b = await readBody(req);
    const events = Array.isArray(b.events) ? b.events : [];
    const lines = events.map((e) => JSON.stringify({ at: new Date().toISOString(), user: me,
      ts: e && e.ts !== undefined ? e.ts : null, event: e && e.event !== undefined ? e.event : e }) + '\n');
    if (lines.length) fs.appendFileSync(dataFile('client.log'), lines.join(''));
    return send(res, 200, { ok: true });
  }
  if (p === '/api/stream' && isGet) {
    const rel = visibleRel(q.get('path'));
    if (!isAudio(rel)) throw new HttpError(404, 'Not a track');
    return sendFile(req, res, absOf(rel), AUDIO[path.extname(rel).toLowerCase()]);
  }
  if (p === '/api/cover' && isGet) {
    const f = coverFor(visibleRel(q.get('path')));
    if (!f) throw new HttpError(404, 'No cover');
    return sendFile(req, res, f, IMAGE[path.extname(f).toLowerCase()]);
  }
  if (p === '/api/file' && isGet) {
    const rel = visibleRel(q.get('path')), type = IMAGE[path.extname(rel).toLowerCase()];
    if (!type) throw new HttpError(404, 'Not an image');
    return sendFile(req, res, absOf(rel), type);
  }
  throw new HttpError(404, 'Unknown route: ' + m + ' ' + p);
}

const server = http.createServer((req, res) => {
  const started = Date.now();
  res.on('finish', () => {
    const shown = req.url.replace(/([?&]token=)[^&]*/, '$1***');
    console.log(`${new Date().toISOString()} ${req.method} ${shown} ${res.statusCode} ${Date.now() - started}ms${res.user ? ' ' + res.user : ''}`);
  });
  handle(req, res).catch((err) => {
    if (res.headersSent) return res.destroy();
    if (err instanceof HttpError) return send(res, err.code, { error: err.message });
    console.error(err);
    send(res, 500, { error: 'Internal error' });
  });
});
console.log(`music folder ${MUSIC}: ${scan()} tracks`);
server.listen(+opts.port, '127.0.0.1', () => console.log(`SannMusic stand-in listening on http://127.0.0.1:${opts.port}`));
