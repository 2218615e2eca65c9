#!/usr/bin/env node
/*
 * stubs/make-music.js DIR - writes a small sample music library for stubs/server.js:
 * playable 16-bit mono 8 kHz WAV sine tones, an artist.json, a synced .lrc and an 8x8 PNG cover.
 */
'use strict';
const fs = require('fs');
const path = require('path');
const zlib = require('zlib');

const root = process.argv[2];
if (!root) { console.error('usage: node stubs/make-music.js DIR'); process.exit(2); }

function put(rel, data) {
  const file = path.join(root, rel);
  fs.mkdirSync(path.dirname(file), { recursive: true });
  fs.writeFileSync(file, data);
  console.log('wrote ' + rel);
}

/** A 16-bit mono 8 kHz PCM WAV holding a sine tone (with short fades so it doesn't click). */
function wav(freq, seconds) {
  const rate = 8000, n = rate * seconds, buf = Buffer.alloc(44 + n * 2);
  buf.write('RIFF', 0); buf.writeUInt32LE(36 + n * 2, 4); buf.write('WAVE', 8);
  buf.write('fmt ', 12); buf.writeUInt32LE(16, 16); buf.writeUInt16LE(1, 20); buf.writeUInt16LE(1, 22);
  buf.writeUInt32LE(rate, 24); buf.writeUInt32LE(rate * 2, 28); buf.writeUInt16LE(2, 32); buf.writeUInt16LE(16, 34);
  buf.write('data', 36); buf.writeUInt32LE(n * 2, 40);
  for (let i = 0; i < n; i++) {
    const fade = Math.min(1, i / 400, (n - i) / 400);
    buf.writeInt16LE(Math.round(Math.sin((2 * Math.PI * freq * i) / rate) * 12000 * fade), 44 + i * 2);
  }
  return buf;
}

/** A solid-colour 8x8 RGB PNG. */
function png(r, g, b) {
  const crcTable = Array.from({ length: 256 }, (_, n) => {
    let c = n;
    for (let k = 0; k < 8; k++) c = c & 1 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
    return c >>> 0;
  });
  const crc = (bytes) => { let c = 0xffffffff; for (const x of bytes) c = crcTable[(c ^ x) & 0xff] ^ (c >>> 8); return (c ^ 0xffffffff) >>> 0; };
  const chunk = (type, data) => {
    const body = Buffer.concat([Buffer.from(type, 'ascii'), data]), out = Buffer.alloc(body.length + 8);
    out.writeUInt32BE(data.length, 0); body.copy(out, 4); out.writeUInt32BE(crc(body), body.length + 4);
    return out;
  };
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(8, 0); ihdr.writeUInt32BE(8, 4); ihdr[8] = 8; ihdr[9] = 2; // 8-bit RGB
  const row = Buffer.from([0, ...Array(8).fill([r, g, b]).flat()]); // filter byte 0 + 8 pixels
  return Buffer.concat([Buffer.from([0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a]), chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(8).fill(row)))), chunk('IEND', Buffer.alloc(0))]);
}

const album = 'Artists/Aurora Vale/Night Drive';
put(`${album}/01 - Neon Road.wav`, wav(440, 5));
put(`${album}/02 - Midnight Glow.wav`, wav(523.25, 4));
put(`${album}/01 - Neon Road.lrc`, ['[ar:Aurora Vale]', '[ti:Neon Road]', '[00:00.50]Headlights on the neon road',
  '[00:01.50]City hums a quiet tune', '[00:02.50]Foot down, the night is ours', '[00:03.50]Driving toward the moon', ''].join('\n'));
put(`${album}/cover.png`, png(40, 90, 200));
put('Artists/Aurora Vale/artist.json', JSON.stringify({
  name: 'Aurora Vale', type: 'Person', area: 'Jakarta', begin: '2015', tags: ['synthwave', 'electronic'],
  bio: 'Aurora Vale makes late-night synth music. (Sample data made by stubs/make-music.js.)',
  albums: { 'Night Drive': { type: 'Album', year: 2021 } },
}, null, 2));
put('Albums/Various - Summer Mix/01 - Sunrise.wav', wav(659.25, 3));
put('Albums/Various - Summer Mix/02 - Waves.wav', wav(392, 3));
put('Podcasts/Episode One.wav', wav(330, 6));
