#!/usr/bin/python3
"""Make plain placeholder resources from the resource name lists.

Usage: /usr/bin/python3 tools/make_placeholders.py LISTS_FILE
       /usr/bin/python3 tools/make_placeholders.py --images PATH...   (only these images)
  LISTS_FILE: the resources-lists.txt inventory (sections "== R.raw", "== ASSETS: ...").
Writes, under src/main:
  assets/images/<path>   one solid shape per file (rectangle, rounded rectangle or circle),
                         red-hued for red.png / lN.png (tinted by the code), named colours for
                         colour-named files, the item's word on icons/ and dialog/ images;
  res/drawable/*.png     notification icons and ic_launcher;
  res/raw/*.wav          short tones / noise bursts for effects, quiet tone loops for music_*;
  res/raw/words          uppercase words from /usr/share/dict/american-english (package wamerican).
Needs python3-pil and fonts-dejavu-core (Debian).
"""
import fnmatch, hashlib, colorsys, math, os, random, re, struct, sys, wave
from PIL import Image, ImageDraw, ImageFont

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main')
FONT = '/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf'
DICT = '/usr/share/dict/american-english'

COLOURS = {
    'black': (25, 25, 25), 'white': (245, 245, 245), 'pink': (255, 150, 195), 'brown': (130, 80, 40),
    'gold': (225, 185, 40), 'red': (215, 30, 30), 'grey': (128, 128, 128), 'blue': (40, 80, 220),
    'green': (40, 170, 60), 'orange': (250, 140, 20), 'purple': (130, 50, 170), 'rose': (240, 80, 120),
    'yellow': (250, 220, 30), 'violet': (160, 90, 220), 'fuschia': (230, 40, 160), 'magenta': (220, 0, 220),
    'turquoise': (50, 210, 190), 'cyan': (0, 200, 230), 'aqua': (90, 230, 230), 'lime': (150, 230, 40),
    'salmon': (250, 130, 110), 'olive': (120, 130, 40), 'hazel': (150, 110, 50),
}

# Colours that the hash would make too alike: the lamp's glow over its base, Food Swap's eight pieces.
FIXED = {
    'lamps/100/light_on.png': (255, 250, 200), 'lamps/100/light_off.png': (70, 70, 80),
    'food/353.png': COLOURS['red'], 'food/351.png': COLOURS['orange'], 'food/211.png': COLOURS['purple'],
    'food/146.png': COLOURS['pink'], 'food/501.png': COLOURS['yellow'], 'food/355.png': COLOURS['green'],
    'food/108.png': COLOURS['brown'], 'food/101.png': COLOURS['blue'],
}
# The companion pets' parts are red (the code tints them from red), in shades that tell them apart.
PET_REDS = {'body': (175, 25, 25), 'head': (225, 35, 35), 'nose': (120, 10, 10), 'feet': (245, 110, 110)}
# A number is drawn over the middle of these: their word goes under it.
LOW_WORD = ('icons/pou.png',)

# (glob on the path under images/, (width, height), shape) - first match wins.
# Shapes: 'rect' fills the image, 'round' rounded rectangle, 'circle', None = picked from the hash.
# Sizes are for the 240 dpi, 480-px-wide design.
SIZES = [
    ('icons/star_sm*', (40, 40), 'round'), ('icons/next_naked*', (60, 90), 'round'),
    ('icons/prev_naked*', (60, 90), 'round'), ('icons/video*', (120, 80), 'round'),
    ('icons/multiplayer/crown*', (50, 50), 'round'), ('icons/multiplayer/empty_slot*', (90, 90), 'round'),
    ('icons/prev.png', (45, 80), 'round'), ('icons/next.png', (45, 80), 'round'),
    ('icons/*/*', (90, 90), 'round'), ('icons/*', (80, 80), 'round'),
    ('dialog/owned_sm*', (40, 40), 'round'), ('dialog/buy_*', (160, 80), 'round'), ('dialog/*', (80, 80), 'round'),
    ('coin/coin.png', (60, 60), 'circle'), ('coin/coin_add*', (60, 60), 'circle'), ('coin/coin_sm*', (40, 40), 'circle'),
    ('coin/coin_tiny*', (30, 30), 'circle'), ('coin/coin_xtiny*', (20, 20), 'circle'),
    ('coin/coins_5_sm*', (50, 50), 'circle'), ('coin/coins_5_tiny*', (36, 36), 'circle'), ('coin/pack*', (90, 90), 'round'),
    ('cash/*', (40, 40), 'round'), ('lock/*', (40, 40), 'round'),
    ('status/*_icon*', (30, 30), 'circle'), ('status/*', (40, 40), 'circle'),
    ('flags/*', (90, 60), 'rect'), ('stickers/*', (120, 120), None),
    ('scenes/stars*', (480, 800), 'rect'), ('scenes/*', (480, 120), 'rect'), ('wallpapers/c*', (90, 90), 'round'), ('wallpapers/[1-8][0-9][0-9].png', (96, 96), 'round'),
    ('wallpapers/*', (480, 800), 'rect'),
    ('house/roofs/c*', (90, 90), 'round'), ('house/roofs/s*', (90, 90), 'round'), ('house/roofs/*', (400, 200), 'rect'),
    ('house/doors/*', (120, 200), 'round'), ('house/windows/*', (120, 120), 'round'),
    ('hats/*', (260, 200), None), ('wigs/c*', (90, 90), 'round'), ('wigs/*', (300, 260), None),
    ('eyeglasses/*', (240, 90), 'round'), ('masks/*', (180, 110), None), ('neckwears/*', (220, 100), None),
    ('alvazo/*', (280, 100), 'round'), ('elrorix/c*', (90, 90), 'round'), ('elrorix/*', (200, 60), 'round'),
    ('evlevo/*', (60, 45), None), ('mustaches/*', (120, 40), 'round'), ('lanvidex/*', (90, 90), 'round'), ('veltaza/*', (90, 90), 'round'),
    ('shoes/*', (100, 60), 'round'),
    ('outfits/*/ear*', (80, 80), 'circle'), ('outfits/*/*button*', (30, 30), 'circle'),
    ('outfits/*/nose*', (40, 40), 'circle'), ('outfits/*/hand*', (60, 60), 'circle'),
    ('outfits/*/laces*', (60, 30), 'rect'), ('outfits/*/otab*', (40, 20), 'rect'),
    ('outfits/*/*antenna*', (60, 60), 'round'), ('outfits/*/wing*', (150, 150), 'circle'),
    ('outfits/*/*horn*', (80, 60), 'round'), ('outfits/*/*tail*', (80, 80), 'round'), ('outfits/*', (300, 300), None),
    ('pillows/*', (200, 160), 'round'), ('floaters/*', (150, 150), None), ('goals/*', (150, 120), 'rect'),
    ('clouds/raindrop*', (16, 24), 'circle'), ('clouds/*', (200, 120), 'circle'),
    ('flowers/stem*', (40, 120), 'rect'), ('flowers/dirt*', (160, 40), 'round'), ('flowers/*', (100, 100), 'circle'),
    ('lamps/c*', (440, 110), 'round'), ('lamps/*/light_*', (110, 110), 'circle'), ('lamps/*', (110, 110), None), ('potions/*', (80, 120), 'round'),
    ('balls/*', (120, 120), 'circle'), ('phones/*', (70, 100), 'round'),
    ('soaps/bubble/*', (40, 40), 'circle'), ('soaps/*', (120, 80), 'round'), ('skateboards/d/*', (220, 30), 'round'),
    ('skateboards/w/*', (44, 44), 'circle'), ('skateboards/*', (60, 60), 'circle'),
    ('cars/wheels/*', (70, 70), 'circle'), ('cars/tire*', (70, 70), 'circle'), ('cars/*', (300, 80), 'round'),
    ('food/*', (90, 90), None),
    ('games/jump/ground_sky*', (480, 800), 'rect'), ('games/jump/sky_upper*', (480, 800), 'rect'),
    ('games/jump/upper_space*', (480, 800), 'rect'), ('games/jump/space_heaven*', (480, 800), 'rect'),
    ('games/jump/stars*', (480, 800), 'rect'), ('games/beachvolley/beach*', (480, 800), 'rect'),
    ('games/*/ground*', (480, 120), 'rect'), ('games/hop/water*', (480, 100), 'rect'),
    ('games/food/cloth*', (480, 100), 'rect'), ('games/jump/planet*', (120, 120), 'circle'),
    ('games/jump/airplane*', (160, 60), 'round'), ('games/jump/shuttle*', (80, 160), 'round'),
    ('games/jump/sparkle*', (30, 30), 'circle'), ('games/jump/spring*', (60, 40), 'rect'),
    ('games/jump/umbrella*', (100, 80), 'round'), ('games/*/cloud*', (200, 100), 'circle'),
    ('games/beachvolley/b*', (120, 160), 'round'), ('games/beachvolley/l*', (20, 200), 'rect'),
    ('games/beachvolley/net*', (20, 200), 'rect'), ('games/beachvolley/u*', (40, 20), 'rect'),
    ('games/cliffdash/hayroll*', (80, 80), 'circle'), ('games/cups/*', (120, 140), 'round'),
    ('games/fall/clock*', (50, 50), 'circle'), ('games/food/cd*', (60, 60), 'circle'),
    ('games/food/plane*', (80, 50), 'round'), ('games/food/*', (70, 50), 'round'),
    ('games/foodswap/*', (60, 60), None), ('games/hoops/arrow*', (60, 100), 'round'),
    ('games/hoops/netstand*', (40, 300), 'rect'), ('games/hoops/net*', (120, 60), 'round'),
    ('games/hop/wave*', (120, 30), 'round'), ('games/jetpou/fire*', (40, 60), 'circle'),
    ('games/jetpou/jetpack*', (80, 100), 'round'), ('games/jetpou/trunk*', (100, 300), 'rect'),
    ('games/jetpou/wood*', (120, 30), 'rect'), ('games/memory/*', (100, 100), 'round'),
    ('games/petwalk/anthill*', (80, 50), 'circle'), ('games/petwalk/tree*', (160, 240), 'round'),
    ('games/sudoku/*', (40, 60), 'round'), ('games/terrains/options/*', (90, 90), 'round'),
    ('games/terrains/patterns/*', (128, 128), 'rect'), ('games/PvP*', (90, 90), 'round'),
    ('games/*', (80, 60), None),
    ('guestbook/*', (100, 120), 'round'), ('closets/*', (160, 260), 'round'), ('fridges/*', (160, 260), 'round'),
    ('shelves/*', (200, 60), 'rect'), ('shop/*', (90, 90), 'round'), ('room/door*', (90, 160), 'round'),
    ('room/joystick*', (120, 120), 'circle'), ('room/micro*', (60, 90), 'round'), ('outside/*', (90, 90), 'round'),
    ('pools/score*', (120, 60), 'round'), ('pools/*_rim*', (400, 20), 'round'), ('pools/*', (400, 140), 'round'), ('poop/*', (60, 50), 'circle'), ('pou/icon150*', (150, 150), 'circle'),
    ('pou/thermometer*', (40, 100), 'round'), ('star/*', (60, 60), 'round'),
    ('pets/*/feet*', (120, 20), 'rect'), ('pets/*/body*', (100, 100), 'round'), ('pets/*/head*', (76, 76), 'circle'),
    ('pets/*/nose*', (24, 24), 'circle'),
    ('*', (100, 100), None),
]
# Words that name outside services are not written on the images.
WORD = {'fb2': 'social', 'insta': 'social 2', 'twitter': 'follow', 'twitter2': 'follow 2'}


def digest(s):
    return int(hashlib.md5(s.encode()).hexdigest(), 16)


def colour_for(path):
    base = os.path.basename(path)[:-4]
    if path in FIXED:
        return FIXED[path]
    if path.startswith('pets/'):
        return PET_REDS[base]
    if path.startswith('coin/coin') or path.startswith('lock/'):
        return COLOURS['gold' if path.startswith('coin/') else 'grey']
    if base == 'red' or re.fullmatch(r'l\d', base):
        return COLOURS['red']
    for token in re.split(r'[- _]', base):
        if token in COLOURS:
            return COLOURS[token]
    h = digest(path)
    r, g, b = colorsys.hsv_to_rgb((h % 360) / 360.0, 0.45 + (h >> 9) % 40 / 100.0, 0.6 + (h >> 17) % 35 / 100.0)
    return int(r * 255), int(g * 255), int(b * 255)


def fit_font(draw, lines, w, h):
    size = max(8, h // 3)
    while True:
        font = ImageFont.truetype(FONT, size)
        box = draw.multiline_textbbox((0, 0), '\n'.join(lines), font=font, spacing=1)
        if (box[2] - box[0] <= w * 0.9 and box[3] - box[1] <= h * 0.85) or size <= 7:
            return font, box
        size -= 1


def draw_word(img, word, fill, low=False):
    draw = ImageDraw.Draw(img)
    w, h = img.size
    ink = (0, 0, 0, 255) if sum(fill) > 420 else (255, 255, 255, 255)
    one = [word]
    font, box = fit_font(draw, one, w, h)
    if font.size < h // 5 and ' ' in word:
        lines = word.split(' ')
        font2, box2 = fit_font(draw, lines, w, h)
        if font2.size > font.size:
            one, font, box = lines, font2, box2
    x = (w - (box[2] - box[0])) / 2 - box[0]
    y = (h - (box[3] - box[1])) / 2 - box[1]
    if low:
        y = h - 4 - box[3]
    draw.multiline_text((x, y), '\n'.join(one), font=font, fill=ink, align='center', spacing=1)


def make_image(path, out):
    for pattern, size, shape in SIZES:
        if fnmatch.fnmatch(path, pattern):
            break
    w, h = size
    base = os.path.basename(path)[:-4]
    h_ = digest(path)
    if shape is None:
        shape = ('round', 'circle', 'rect')[h_ % 3]
    # Upper layers and overlays are smaller so the layers under them stay visible.
    inset = 0
    m = re.fullmatch(r'l(\d)', base)
    if m:
        inset = (int(m.group(1)) - 1) * 0.15
    elif base.startswith('light_'):
        inset = 0.5
    elif 'over' in base or base in ('o', 'g red'):
        inset = 0.25
    x0, y0 = int(w * inset / 2), int(h * inset / 2)
    x1, y1 = w - 1 - x0, h - 1 - y0
    fill = colour_for(path)
    img = Image.new('RGBA', (w, h), (0, 0, 0, 0))
    draw = ImageDraw.Draw(img)
    if shape == 'rect':
        draw.rectangle((x0, y0, x1, y1), fill=fill + (255,))
    elif shape == 'circle':
        draw.ellipse((x0, y0, x1, y1), fill=fill + (255,))
    else:
        draw.rounded_rectangle((x0, y0, x1, y1), radius=max(2, min(x1 - x0, y1 - y0) // 6), fill=fill + (255,))
    if path.startswith('icons/') or path.startswith('dialog/'):
        # The pet's own name is not written on art: 'pet' stands for it.
        draw_word(img, re.sub('(?i)pou', 'pet', WORD.get(base, base.replace('_', ' '))), fill, path in LOW_WORD)
    os.makedirs(os.path.dirname(out), exist_ok=True)
    img.save(out, optimize=True)


def make_drawables():
    d = os.path.join(ROOT, 'res', 'drawable')
    os.makedirs(d, exist_ok=True)
    shapes = {
        'light_on': ('circle', (255, 220, 40)), 'light_off': ('diamond', (150, 150, 190)),
        'health': ('cross', (230, 40, 40)), 'food': ('triangle', (250, 150, 30)),
        'soap': ('round', (60, 200, 230)), 'ic_launcher': ('round', (70, 170, 80)),
    }
    for name, (shape, col) in shapes.items():
        n = 96 if name == 'ic_launcher' else 48
        img = Image.new('RGBA', (n, n), (0, 0, 0, 0))
        dr = ImageDraw.Draw(img)
        a, b, c = n // 8, n - 1 - n // 8, n // 2
        fill = col + (255,)
        if shape == 'circle':
            dr.ellipse((a, a, b, b), fill=fill)
        elif shape == 'diamond':
            dr.polygon([(c, a), (b, c), (c, b), (a, c)], fill=fill)
        elif shape == 'cross':
            t = n // 6
            dr.polygon([(c - t, a), (c + t, a), (c + t, c - t), (b, c - t), (b, c + t), (c + t, c + t),
                        (c + t, b), (c - t, b), (c - t, c + t), (a, c + t), (a, c - t), (c - t, c - t)], fill=fill)
        elif shape == 'triangle':
            dr.polygon([(c, a), (b, b), (a, b)], fill=fill)
        else:
            dr.rounded_rectangle((a, a, b, b), radius=n // 6, fill=fill)
        img.save(os.path.join(d, name + '.png'), optimize=True)


RATE = 22050
NOISY = ('explosion', 'splash', 'glass', 'shuffle', 'squish', 'engine', 'cloud', 'rocket', 'lazer')


def write_wav(path, samples):
    with wave.open(path, 'wb') as f:
        f.setnchannels(1)
        f.setsampwidth(1)
        f.setframerate(RATE)
        f.writeframes(bytes(max(0, min(255, int(128 + 127 * s))) for s in samples))


def effect(name, index):
    freq = 220.0 * 2 ** (index / 12.0)            # a distinct pitch per effect, 220 Hz up by semitones
    dur = 0.06 + (digest(name) % 25) / 100.0      # 0.06 .. 0.30 s
    n = int(RATE * dur)
    rnd = random.Random(name)
    noisy = any(k in name for k in NOISY)
    hold, value, out = max(1, int(RATE / freq / 2)), 0.0, []
    for i in range(n):
        env = min(1.0, i / 100.0, (n - i) / 300.0)
        if noisy:                                  # noise burst, its grain set by the pitch
            if i % hold == 0:
                value = rnd.uniform(-1, 1)
            s = value
        else:
            s = math.sin(2 * math.pi * freq * i / RATE)
        out.append(0.5 * env * s)
    return out


def music(index):
    # four notes of 0.75 s; each note holds whole cycles so the track loops without a click
    root = 196 + 24 * index
    out = []
    for step in (1.0, 1.25, 1.5, 1.25):
        f = int(root * step / 4) * 4
        out += [0.12 * math.sin(2 * math.pi * f * i / RATE) for i in range(int(RATE * 0.75))]
    return out


def make_raw(raw_names):
    d = os.path.join(ROOT, 'res', 'raw')
    os.makedirs(d, exist_ok=True)
    effects = [n for n in raw_names if not n.startswith('music_') and n != 'words']
    for i, name in enumerate(effects):
        write_wav(os.path.join(d, name + '.wav'), effect(name, i))
    for i, name in enumerate(n for n in raw_names if n.startswith('music_')):
        write_wav(os.path.join(d, name + '.wav'), music(i))
    words = [w.strip() for w in open(DICT, encoding='utf-8')]
    words = sorted(set(w.upper() for w in words if re.fullmatch(r'[a-z]{3,10}', w)))
    step = math.ceil(len(words) / 3000)
    with open(os.path.join(d, 'words'), 'w') as f:
        f.write('\n'.join(words[::step]) + '\n')


def read_lists(path):
    raw, images, section = [], [], ''
    for line in open(path, encoding='utf-8'):
        line = line.rstrip('\n')
        if line.startswith('=='):
            section = line
            continue
        if not line.strip() or line.startswith('--') or line.startswith('#'):
            continue
        if section.startswith('== R.raw'):
            raw.append(line.split()[-1])
        elif section.startswith('== ASSETS: literal') or section.startswith('== ASSETS: expanded'):
            images.append(re.sub(r'\s{2,}\(.*$', '', line).strip())
    return list(dict.fromkeys(raw)), list(dict.fromkeys(images))


def main():
    if len(sys.argv) > 2 and sys.argv[1] == '--images':
        for p in sys.argv[2:]:
            make_image(p, os.path.join(ROOT, 'assets', 'images', p))
        return
    if len(sys.argv) != 2:
        sys.exit(__doc__)
    raw, images = read_lists(sys.argv[1])
    for p in images:
        make_image(p, os.path.join(ROOT, 'assets', 'images', p))
    make_drawables()
    make_raw(raw)
    print('%d images, 6 drawables, %d raw resources' % (len(images), len(raw)))


if __name__ == '__main__':
    main()
