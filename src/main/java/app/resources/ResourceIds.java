/*
 * Holds two kinds of fixed data for other code to read: 343 int constants whose values run from 0
 * to 73, and 143 int arrays of large values that the class comment calls attribute IDs. The only
 * link between the two shown here is that comment, which calls the small values positions within
 * the arrays. Nothing in the code says which constant goes with which array. There are no methods,
 * no mutable fields of primitive type and no required call order; every value is set at
 * declaration.
 */
package app.resources;

/**
 * Arrays de IDs de atributos e os índices das posições dentro desses arrays.
 */
public abstract class ResourceIds {

    /**
     * Each RES_INT value is a compile-time constant, so javac copies the number into every class
     * that reads it. After a value changes here, every class that uses it must be recompiled, or
     * it keeps the old number. The RES_ARR arrays are not copied this way; callers read them from
     * this class at run time.
     */
    public static final int RES_INT_001 = 3;
    public static final int RES_INT_002 = 1;
    public static final int RES_INT_003 = 1;
    public static final int RES_INT_004 = 2;
    public static final int RES_INT_005 = 5;
    /**
     * Here 41 starts a run of values that climb by one every few declarations: 42 at RES_INT_011,
     * 43 at RES_INT_018, 44 at RES_INT_025, and so on. Used as a position, 41 needs an array of at
     * least 42 elements. RES_ARR_030 has exactly 42, so 41 is its last valid position.
     */
    public static final int RES_INT_006 = 41;
    public static final int RES_INT_007 = 4;
    /**
     * A value of 0 selects the first element. That works for every RES_ARR array except
     * RES_ARR_004 and RES_ARR_014. Both are empty, so indexing either of them with 0, or with any
     * other value, throws ArrayIndexOutOfBoundsException.
     */
    public static final int RES_INT_008 = 0;
    public static final int RES_INT_009 = 3;
    public static final int RES_INT_010 = 6;
    public static final int RES_INT_011 = 42;
    public static final int RES_INT_012 = 5;
    public static final int RES_INT_013 = 0;
    public static final int RES_INT_014 = 1;
    public static final int RES_INT_015 = 0;
    public static final int RES_INT_016 = 4;
    public static final int RES_INT_017 = 7;
    /**
     * Reading a RES_INT constant does not trigger initialization of this class, because the
     * language treats constant variables as fixed at compile time. The first read of any RES_ARR
     * field does trigger it. At that point all 143 arrays are built, in the order they are
     * declared.
     */
    public static final int RES_INT_018 = 43;
    public static final int RES_INT_019 = 6;
    public static final int RES_INT_020 = 1;
    public static final int RES_INT_021 = 2;
    public static final int RES_INT_022 = 1;
    public static final int RES_INT_023 = 5;
    public static final int RES_INT_024 = 8;
    public static final int RES_INT_025 = 44;
    public static final int RES_INT_026 = 7;
    public static final int RES_INT_027 = 2;
    public static final int RES_INT_028 = 3;
    public static final int RES_INT_029 = 6;
    public static final int RES_INT_030 = 9;
    public static final int RES_INT_031 = 45;
    public static final int RES_INT_032 = 8;
    public static final int RES_INT_033 = 7;
    public static final int RES_INT_034 = 10;
    public static final int RES_INT_035 = 46;
    public static final int RES_INT_036 = 9;
    /**
     * Many constants share a value; 1 alone is held by RES_INT_002, RES_INT_003, RES_INT_014 and
     * others. Equal values say nothing about pointing at the same element, since they may be used
     * with different arrays. Two such constants cannot both be case labels in one switch
     * statement, because Java rejects duplicate case labels at compile time.
     */
    public static final int RES_INT_037 = 1;
    public static final int RES_INT_038 = 0;
    public static final int RES_INT_039 = 8;
    public static final int RES_INT_040 = 12;
    public static final int RES_INT_041 = 47;
    public static final int RES_INT_042 = 1;
    public static final int RES_INT_043 = 10;
    public static final int RES_INT_044 = 2;
    public static final int RES_INT_045 = 1;
    public static final int RES_INT_046 = 9;
    public static final int RES_INT_047 = 14;
    public static final int RES_INT_048 = 48;
    public static final int RES_INT_049 = 2;
    public static final int RES_INT_050 = 11;
    public static final int RES_INT_051 = 3;
    public static final int RES_INT_052 = 2;
    public static final int RES_INT_053 = 49;
    public static final int RES_INT_054 = 3;
    public static final int RES_INT_055 = 12;
    public static final int RES_INT_056 = 4;
    public static final int RES_INT_057 = 0;
    public static final int RES_INT_058 = 0;
    public static final int RES_INT_059 = 50;
    public static final int RES_INT_060 = 4;
    public static final int RES_INT_061 = 13;
    public static final int RES_INT_062 = 5;
    public static final int RES_INT_063 = 0;
    public static final int RES_INT_064 = 1;
    public static final int RES_INT_065 = 51;
    public static final int RES_INT_066 = 5;
    public static final int RES_INT_067 = 14;
    public static final int RES_INT_068 = 7;
    public static final int RES_INT_069 = 1;
    public static final int RES_INT_070 = 2;
    public static final int RES_INT_071 = 0;
    public static final int RES_INT_072 = 52;
    public static final int RES_INT_073 = 6;
    public static final int RES_INT_074 = 15;
    public static final int RES_INT_075 = 0;
    public static final int RES_INT_076 = 8;
    public static final int RES_INT_077 = 2;
    public static final int RES_INT_078 = 3;
    public static final int RES_INT_079 = 1;
    public static final int RES_INT_080 = 53;
    public static final int RES_INT_081 = 7;
    public static final int RES_INT_082 = 16;
    public static final int RES_INT_083 = 1;
    public static final int RES_INT_084 = 9;
    public static final int RES_INT_085 = 4;
    public static final int RES_INT_086 = 2;
    public static final int RES_INT_087 = 54;
    public static final int RES_INT_088 = 8;
    public static final int RES_INT_089 = 17;
    public static final int RES_INT_090 = 2;
    public static final int RES_INT_091 = 10;
    public static final int RES_INT_092 = 5;
    public static final int RES_INT_093 = 3;
    public static final int RES_INT_094 = 55;
    public static final int RES_INT_095 = 9;
    public static final int RES_INT_096 = 18;
    public static final int RES_INT_097 = 0;
    public static final int RES_INT_098 = 6;
    public static final int RES_INT_099 = 4;
    public static final int RES_INT_100 = 56;
    public static final int RES_INT_101 = 19;
    public static final int RES_INT_102 = 0;
    public static final int RES_INT_103 = 1;
    public static final int RES_INT_104 = 9;
    public static final int RES_INT_105 = 5;
    public static final int RES_INT_106 = 57;
    public static final int RES_INT_107 = 20;
    public static final int RES_INT_108 = 0;
    public static final int RES_INT_109 = 1;
    public static final int RES_INT_110 = 2;
    public static final int RES_INT_111 = 10;
    public static final int RES_INT_112 = 6;
    public static final int RES_INT_113 = 58;
    public static final int RES_INT_114 = 21;
    public static final int RES_INT_115 = 1;
    public static final int RES_INT_116 = 2;
    public static final int RES_INT_117 = 3;
    public static final int RES_INT_118 = 7;
    public static final int RES_INT_119 = 59;
    public static final int RES_INT_120 = 0;
    public static final int RES_INT_121 = 22;
    public static final int RES_INT_122 = 2;
    public static final int RES_INT_123 = 3;
    public static final int RES_INT_124 = 4;
    public static final int RES_INT_125 = 2;
    public static final int RES_INT_126 = 8;
    public static final int RES_INT_127 = 60;
    public static final int RES_INT_128 = 1;
    public static final int RES_INT_129 = 23;
    public static final int RES_INT_130 = 0;
    public static final int RES_INT_131 = 3;
    public static final int RES_INT_132 = 4;
    public static final int RES_INT_133 = 3;
    public static final int RES_INT_134 = 9;
    public static final int RES_INT_135 = 61;
    public static final int RES_INT_136 = 2;
    public static final int RES_INT_137 = 24;
    public static final int RES_INT_138 = 1;
    public static final int RES_INT_139 = 4;
    public static final int RES_INT_140 = 5;
    public static final int RES_INT_141 = 4;
    public static final int RES_INT_142 = 10;
    /**
     * The climbing run jumps here from 61 at RES_INT_135 to 64, so the run holds neither 62 nor
     * 63. It then continues 65, 66, 67 and onward to 73. A gap like this in the numbers has no
     * effect at run time, because each constant is read only by name.
     */
    public static final int RES_INT_143 = 64;
    public static final int RES_INT_144 = 3;
    public static final int RES_INT_145 = 25;
    public static final int RES_INT_146 = 6;
    public static final int RES_INT_147 = 5;
    public static final int RES_INT_148 = 11;
    public static final int RES_INT_149 = 65;
    public static final int RES_INT_150 = 4;
    public static final int RES_INT_151 = 26;
    public static final int RES_INT_152 = 0;
    public static final int RES_INT_153 = 7;
    public static final int RES_INT_154 = 6;
    public static final int RES_INT_155 = 12;
    public static final int RES_INT_156 = 66;
    public static final int RES_INT_157 = 5;
    public static final int RES_INT_158 = 27;
    public static final int RES_INT_159 = 1;
    public static final int RES_INT_160 = 0;
    public static final int RES_INT_161 = 8;
    public static final int RES_INT_162 = 13;
    public static final int RES_INT_163 = 67;
    public static final int RES_INT_164 = 6;
    public static final int RES_INT_165 = 28;
    public static final int RES_INT_166 = 2;
    public static final int RES_INT_167 = 1;
    public static final int RES_INT_168 = 9;
    public static final int RES_INT_169 = 14;
    public static final int RES_INT_170 = 68;
    public static final int RES_INT_171 = 7;
    public static final int RES_INT_172 = 29;
    public static final int RES_INT_173 = 3;
    public static final int RES_INT_174 = 2;
    public static final int RES_INT_175 = 15;
    public static final int RES_INT_176 = 69;
    public static final int RES_INT_177 = 8;
    public static final int RES_INT_178 = 30;
    public static final int RES_INT_179 = 4;
    public static final int RES_INT_180 = 3;
    public static final int RES_INT_181 = 0;
    public static final int RES_INT_182 = 0;
    public static final int RES_INT_183 = 16;
    public static final int RES_INT_184 = 70;
    public static final int RES_INT_185 = 9;
    public static final int RES_INT_186 = 31;
    public static final int RES_INT_187 = 5;
    public static final int RES_INT_188 = 4;
    public static final int RES_INT_189 = 1;
    public static final int RES_INT_190 = 1;
    public static final int RES_INT_191 = 17;
    public static final int RES_INT_192 = 71;
    public static final int RES_INT_193 = 10;
    public static final int RES_INT_194 = 32;
    public static final int RES_INT_195 = 6;
    public static final int RES_INT_196 = 5;
    public static final int RES_INT_197 = 2;
    public static final int RES_INT_198 = 2;
    public static final int RES_INT_199 = 18;
    public static final int RES_INT_200 = 72;
    public static final int RES_INT_201 = 11;
    public static final int RES_INT_202 = 33;
    public static final int RES_INT_203 = 7;
    public static final int RES_INT_204 = 6;
    public static final int RES_INT_205 = 3;
    public static final int RES_INT_206 = 3;
    public static final int RES_INT_207 = 19;
    /**
     * At 73, this is the largest value of any RES_INT constant. Used as a position, it needs an
     * array of at least 74 elements. RES_ARR_133 has exactly 74, with valid positions 0 through
     * 73. A shorter array such as RES_ARR_030, with 42 elements, would throw
     * ArrayIndexOutOfBoundsException at run time.
     */
    public static final int RES_INT_208 = 73;
    public static final int RES_INT_209 = 12;
    public static final int RES_INT_210 = 34;
    public static final int RES_INT_211 = 8;
    public static final int RES_INT_212 = 4;
    public static final int RES_INT_213 = 4;
    public static final int RES_INT_214 = 20;
    public static final int RES_INT_215 = 13;
    public static final int RES_INT_216 = 35;
    public static final int RES_INT_217 = 9;
    public static final int RES_INT_218 = 0;
    public static final int RES_INT_219 = 5;
    public static final int RES_INT_220 = 5;
    public static final int RES_INT_221 = 21;
    public static final int RES_INT_222 = 0;
    public static final int RES_INT_223 = 14;
    public static final int RES_INT_224 = 36;
    public static final int RES_INT_225 = 10;
    public static final int RES_INT_226 = 1;
    public static final int RES_INT_227 = 6;
    public static final int RES_INT_228 = 6;
    public static final int RES_INT_229 = 22;
    public static final int RES_INT_230 = 1;
    public static final int RES_INT_231 = 15;
    public static final int RES_INT_232 = 37;
    public static final int RES_INT_233 = 11;
    public static final int RES_INT_234 = 2;
    public static final int RES_INT_235 = 7;
    public static final int RES_INT_236 = 7;
    public static final int RES_INT_237 = 23;
    public static final int RES_INT_238 = 2;
    public static final int RES_INT_239 = 16;
    /**
     * The run that peaked at 73 with RES_INT_208 does not carry on. From RES_INT_209 to the end,
     * no constant exceeds 41, and this one is 39. Declaration order therefore says nothing about
     * value order. A new constant's value cannot be worked out from the values of its neighbours.
     */
    public static final int RES_INT_240 = 39;
    public static final int RES_INT_241 = 12;
    public static final int RES_INT_242 = 3;
    public static final int RES_INT_243 = 11;
    public static final int RES_INT_244 = 8;
    public static final int RES_INT_245 = 24;
    public static final int RES_INT_246 = 17;
    public static final int RES_INT_247 = 40;
    public static final int RES_INT_248 = 15;
    public static final int RES_INT_249 = 4;
    public static final int RES_INT_250 = 12;
    public static final int RES_INT_251 = 9;
    public static final int RES_INT_252 = 25;
    public static final int RES_INT_253 = 0;
    public static final int RES_INT_254 = 18;
    public static final int RES_INT_255 = 41;
    public static final int RES_INT_256 = 16;
    public static final int RES_INT_257 = 5;
    public static final int RES_INT_258 = 26;
    public static final int RES_INT_259 = 1;
    public static final int RES_INT_260 = 19;
    public static final int RES_INT_261 = 6;
    public static final int RES_INT_262 = 0;
    public static final int RES_INT_263 = 27;
    public static final int RES_INT_264 = 2;
    public static final int RES_INT_265 = 20;
    public static final int RES_INT_266 = 0;
    /**
     * RES_INT_266 and RES_INT_267 are both 0 and are declared side by side. They are separate
     * names for the same number, so replacing one with the other in calling code produces
     * identical bytecode. Because the constants are inlined, changing either value later affects
     * only the callers that name that particular constant.
     */
    public static final int RES_INT_267 = 0;
    public static final int RES_INT_268 = 7;
    public static final int RES_INT_269 = 1;
    public static final int RES_INT_270 = 0;
    public static final int RES_INT_271 = 28;
    public static final int RES_INT_272 = 3;
    public static final int RES_INT_273 = 21;
    public static final int RES_INT_274 = 1;
    public static final int RES_INT_275 = 8;
    public static final int RES_INT_276 = 2;
    public static final int RES_INT_277 = 29;
    public static final int RES_INT_278 = 4;
    public static final int RES_INT_279 = 23;
    public static final int RES_INT_280 = 2;
    public static final int RES_INT_281 = 0;
    public static final int RES_INT_282 = 9;
    public static final int RES_INT_283 = 3;
    public static final int RES_INT_284 = 30;
    public static final int RES_INT_285 = 5;
    public static final int RES_INT_286 = 3;
    public static final int RES_INT_287 = 1;
    public static final int RES_INT_288 = 10;
    public static final int RES_INT_289 = 4;
    public static final int RES_INT_290 = 31;
    public static final int RES_INT_291 = 6;
    public static final int RES_INT_292 = 4;
    public static final int RES_INT_293 = 11;
    public static final int RES_INT_294 = 6;
    public static final int RES_INT_295 = 0;
    public static final int RES_INT_296 = 32;
    public static final int RES_INT_297 = 7;
    public static final int RES_INT_298 = 5;
    public static final int RES_INT_299 = 12;
    public static final int RES_INT_300 = 7;
    public static final int RES_INT_301 = 33;
    public static final int RES_INT_302 = 8;
    public static final int RES_INT_303 = 3;
    public static final int RES_INT_304 = 6;
    public static final int RES_INT_305 = 13;
    public static final int RES_INT_306 = 8;
    public static final int RES_INT_307 = 34;
    public static final int RES_INT_308 = 0;
    public static final int RES_INT_309 = 14;
    public static final int RES_INT_310 = 9;
    public static final int RES_INT_311 = 0;
    public static final int RES_INT_312 = 35;
    public static final int RES_INT_313 = 0;
    public static final int RES_INT_314 = 0;
    public static final int RES_INT_315 = 1;
    public static final int RES_INT_316 = 15;
    public static final int RES_INT_317 = 10;
    public static final int RES_INT_318 = 0;
    public static final int RES_INT_319 = 36;
    public static final int RES_INT_320 = 0;
    public static final int RES_INT_321 = 1;
    public static final int RES_INT_322 = 2;
    public static final int RES_INT_323 = 16;
    public static final int RES_INT_324 = 1;
    public static final int RES_INT_325 = 37;
    public static final int RES_INT_326 = 1;
    public static final int RES_INT_327 = 2;
    public static final int RES_INT_328 = 19;
    public static final int RES_INT_329 = 2;
    public static final int RES_INT_330 = 38;
    public static final int RES_INT_331 = 2;
    public static final int RES_INT_332 = 0;
    public static final int RES_INT_333 = 20;
    public static final int RES_INT_334 = 0;
    public static final int RES_INT_335 = 3;
    public static final int RES_INT_336 = 39;
    public static final int RES_INT_337 = 1;
    public static final int RES_INT_338 = 0;
    public static final int RES_INT_339 = 21;
    public static final int RES_INT_340 = 0;
    public static final int RES_INT_341 = 1;
    public static final int RES_INT_342 = 4;
    /**
     * This is the last of the 343 index constants. The three-digit suffix only counts
     * declarations, so a new constant would take RES_INT_344 whatever its value. Its value must be
     * below the length of the array it is used with, because Java checks array bounds only at run
     * time, never when compiling.
     */
    public static final int RES_INT_343 = 40;

    /**
     * This array has 29 elements, so its valid positions are 0 to 28, and its values are in
     * ascending order. Inserting or removing an element moves every later element to a new
     * position. For example, a new value placed before 2130968670 would push 2130968670 from
     * position 1 to position 2. Any position constant aimed past that point would then be one step
     * off.
     */
    public static final int[] RES_ARR_001 = new int[]{2130968663, 2130968670, 2130968671, 2130968950, 2130968951,
            2130968952, 2130968953, 2130968954, 2130968955, 2130969013, 2130969050, 2130969051, 2130969088, 2130969274,
            2130969282, 2130969288, 2130969289, 2130969293, 2130969334, 2130969361, 2130969489, 2130969641, 2130969716,
            2130969736, 2130969737, 2130969893, 2130969897, 2130970044, 2130970059};
    /**
     * A single element, so only position 0 is valid. The same value is also the first element, at
     * position 0, of RES_ARR_044, RES_ARR_069 and RES_ARR_102. Each of those is a separate array
     * object.
     */
    public static final int[] RES_ARR_002 = new int[]{16842931};
    /**
     * A single element, 16843071, at position 0. The same value sits at position 0 in RES_ARR_027
     * but at position 11 in RES_ARR_039. A position therefore only means something together with
     * the array it is applied to.
     */
    public static final int[] RES_ARR_003 = new int[]{16843071};
    /**
     * An empty array: its length is 0, a loop over it runs zero times, and any index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] RES_ARR_004 = new int[]{};
    public static final int[] RES_ARR_005 = new int[]{2130968663, 2130968670, 2130968865, 2130969274, 2130969897,
            2130970059};
    public static final int[] RES_ARR_006 = new int[]{2130969122, 2130969342};
    public static final int[] RES_ARR_007 = new int[]{16842994, 2130968749, 2130968752, 2130969478, 2130969479,
            2130969636, 2130969824, 2130969834};
    /**
     * Its contents are identical to those of RES_ARR_124, but the two are separate objects. So
     * RES_ARR_008 == RES_ARR_124 is false, while Arrays.equals(RES_ARR_008, RES_ARR_124) is true.
     * Code that tells the arrays apart by identity will treat them as different.
     */
    public static final int[] RES_ARR_008 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * The value 16843161 sits at position 1 here, at position 0 in RES_ARR_010, and is the only
     * element of RES_ARR_125. The same constant index would therefore return different values from
     * these three arrays. Index 1, for example, gives 16843161 here but 16843849 from RES_ARR_010.
     */
    public static final int[] RES_ARR_009 = new int[]{16842960, 16843161};
    public static final int[] RES_ARR_010 = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] RES_ARR_011 = new int[]{16842964, 16843919, 16844096, 2130969088, 2130969123,
            2130969466, 2130969467, 2130969468, 2130969882};
    public static final int[] RES_ARR_012 = new int[]{2130969873, 2130969874, 2130969878, 2130969879};
    public static final int[] RES_ARR_013 = new int[]{2130969462, 2130969463, 2130969464};
    /**
     * This is also empty, like RES_ARR_004, but it is a distinct object. RES_ARR_004 ==
     * RES_ARR_014 is false, while Arrays.equals on the two returns true. Any index into it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] RES_ARR_014 = new int[]{};
    public static final int[] RES_ARR_015 = new int[]{16843033, 2130969861, 2130970041, 2130970042};
    public static final int[] RES_ARR_016 = new int[]{16843074, 2130970035, 2130970036, 2130970037};
    public static final int[] RES_ARR_017 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
            16843667};
    public static final int[] RES_ARR_018 = new int[]{16842804, 2130968653, 2130968654, 2130968655, 2130968656,
            2130968657, 2130969064, 2130969065, 2130969066, 2130969067, 2130969069, 2130969070, 2130969071, 2130969072,
            2130969092, 2130969158, 2130969194, 2130969203, 2130969390, 2130969471, 2130969950, 2130970005};
    /**
     * There are 127 elements, with valid positions 0 to 126, in ascending order. The first two
     * values, 16842839 and 16842926, are far smaller than the other 125, which all start at
     * 2130968579 or above. Ascending order therefore places every smaller value before every
     * larger one.
     */
    public static final int[] RES_ARR_019 = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581,
            2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590,
            2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
            2130968610, 2130968611, 2130968617, 2130968621, 2130968622, 2130968623, 2130968624, 2130968651, 2130968717,
            2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968754, 2130968755, 2130968804, 2130968815,
            2130968878, 2130968879, 2130968880, 2130968882, 2130968883, 2130968884, 2130968885, 2130968910, 2130968912,
            2130968934, 2130968966, 2130969041, 2130969046, 2130969047, 2130969053, 2130969058, 2130969077, 2130969078,
            2130969082, 2130969083, 2130969085, 2130969288, 2130969326, 2130969474, 2130969475, 2130969476, 2130969477,
            2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488,
            2130969683, 2130969684, 2130969685, 2130969715, 2130969717, 2130969744, 2130969746, 2130969747, 2130969748,
            2130969782, 2130969792, 2130969794, 2130969795, 2130969848, 2130969849, 2130969910, 2130969973, 2130969975,
            2130969976, 2130969977, 2130969979, 2130969980, 2130969981, 2130969982, 2130969993, 2130969994, 2130970063,
            2130970064, 2130970066, 2130970067, 2130970112, 2130970131, 2130970132, 2130970133, 2130970134, 2130970135,
            2130970136, 2130970137, 2130970138, 2130970139, 2130970140};
    /**
     * There are 27 elements, with valid positions 0 to 26. Unlike RES_ARR_019, every element here
     * is 2130968649 or larger. An index of 27 or more, which several RES_INT constants hold, would
     * throw ArrayIndexOutOfBoundsException.
     */
    public static final int[] RES_ARR_020 = new int[]{2130968649, 2130968664, 2130968676, 2130968677, 2130968678,
            2130968679, 2130968680, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688,
            2130968689, 2130968690, 2130968691, 2130968692, 2130969290, 2130969291, 2130969389, 2130969565, 2130969569,
            2130969655, 2130969657, 2130970110, 2130970111};
    public static final int[] RES_ARR_021 = new int[]{16843065, 2130969279, 2130969336, 2130969341, 2130969580,
            2130969815, 2130969817, 2130970075, 2130970078, 2130970085};
    public static final int[] RES_ARR_022 = new int[]{2130968619, 2130968672, 2130969088, 2130969141, 2130969142,
            2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969283, 2130969574, 2130969640, 2130969675,
            2130969677, 2130969678, 2130969758};
    public static final int[] RES_ARR_023 = new int[]{16843072, 2130968940, 2130969355, 2130969801, 2130969809};
    public static final int[] RES_ARR_024 = new int[]{16843039, 16843040, 16843840, 2130968672, 2130968703,
            2130968704, 2130968705, 2130968706, 2130968707, 2130968709, 2130968710, 2130968711, 2130968712, 2130969211,
            2130969512, 2130969513, 2130969514, 2130969675, 2130969677, 2130969678, 2130969682, 2130969801, 2130969809,
            2130969814};
    public static final int[] RES_ARR_025 = new int[]{2130968629};
    public static final int[] RES_ARR_026 = new int[]{2130969743, 2130969812};
    public static final int[] RES_ARR_027 = new int[]{16843071, 16843072, 2130968760, 2130968761, 2130968762,
            2130968764, 2130968765, 2130968766, 2130968956, 2130968957, 2130968959, 2130968960, 2130968962};
    public static final int[] RES_ARR_028 = new int[]{2130968768, 2130968769, 2130968770, 2130968771, 2130968772,
            2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778};
    public static final int[] RES_ARR_029 = new int[]{16843016, 2130968801, 2130968802, 2130968803};
    /**
     * There are 42 elements, with valid positions 0 to 41. The first seven, from 16842804 to
     * 16843237, are the smaller kind, and the remaining 35 are the larger kind. Adding a new
     * smaller value would therefore shift every larger value to a new position.
     */
    public static final int[] RES_ARR_030 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130968807, 2130968808, 2130968812, 2130968813, 2130968816, 2130968817, 2130968818, 2130968820,
            2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130968831, 2130968832, 2130968833,
            2130968835, 2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130969107,
            2130969280, 2130969305, 2130969316, 2130969763, 2130969801, 2130969809, 2130969820, 2130969995,
            2130970010};
    public static final int[] RES_ARR_031 = new int[]{2130968806, 2130968827, 2130968828, 2130968829, 2130969796,
            2130969835, 2130969837};
    public static final int[] RES_ARR_032 = new int[]{2130969337, 2130969339, 2130969340};
    public static final int[] RES_ARR_033 = new int[]{2130968854, 2130968857};
    public static final int[] RES_ARR_034 = new int[]{2130968855, 2130969543, 2130969797};
    public static final int[] RES_ARR_035 = new int[]{2130968869, 2130968870, 2130968871, 2130968964, 2130969125,
            2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969140, 2130969205,
            2130969568, 2130969774, 2130969776, 2130969883, 2130970044, 2130970046, 2130970047, 2130970054, 2130970058,
            2130970062};
    public static final int[] RES_ARR_036 = new int[]{2130969400, 2130969401};
    public static final int[] RES_ARR_037 = new int[]{16843173, 16843551, 16844359, 2130968630, 2130969385};
    public static final int[] RES_ARR_038 = new int[]{16843015, 2130968746, 2130968757, 2130968758};
    /**
     * This array and RES_ARR_042 start with the same thirteen values, at positions 0 to 12, and
     * then diverge. Position 13 gives 16843551 here but 16843189 in RES_ARR_042. An index valid
     * for one of the two may therefore select a different value in the other.
     */
    public static final int[] RES_ARR_039 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
            16843840, 2130968634, 2130968637, 2130968694, 2130968695, 2130968696, 2130968790, 2130968945, 2130968946,
            2130969063, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181,
            2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969188, 2130969189, 2130969190, 2130969191,
            2130969192, 2130969264, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408,
            2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417,
            2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426,
            2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435,
            2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444,
            2130969445, 2130969446, 2130969447, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454,
            2130969455, 2130969456, 2130969457, 2130969460, 2130969465, 2130969630, 2130969631, 2130969693, 2130969702,
            2130969708, 2130969738, 2130969739, 2130969740, 2130970088, 2130970090, 2130970092, 2130970117};
    public static final int[] RES_ARR_040 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
            16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968694,
            2130968695, 2130968696, 2130968790, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849, 2130968942,
            2130968945, 2130968946, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180,
            2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969188, 2130969189, 2130969190,
            2130969191, 2130969192, 2130969264, 2130969394, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406,
            2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415,
            2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424,
            2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433,
            2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442,
            2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969449, 2130969450, 2130969451, 2130969452,
            2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969460, 2130969461, 2130969465};
    public static final int[] RES_ARR_041 = new int[]{2130968948, 2130969707};
    public static final int[] RES_ARR_042 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551,
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
            16843702, 16843770, 16843840, 2130968634, 2130968637, 2130968694, 2130968695, 2130968696, 2130968790,
            2130968941, 2130968945, 2130968946, 2130969039, 2130969063, 2130969174, 2130969175, 2130969176, 2130969177,
            2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186,
            2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969264, 2130969402, 2130969403, 2130969404,
            2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413,
            2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969421, 2130969422, 2130969423,
            2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432,
            2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441,
            2130969442, 2130969444, 2130969445, 2130969446, 2130969447, 2130969449, 2130969450, 2130969451, 2130969452,
            2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969460, 2130969465, 2130969630, 2130969631,
            2130969693, 2130969702, 2130969708, 2130969740, 2130970090, 2130970092};
    public static final int[] RES_ARR_043 = new int[]{2130969384, 2130969881};
    public static final int[] RES_ARR_044 = new int[]{16842931, 2130969397, 2130969398, 2130969399, 2130969448,
            2130969458, 2130969459};
    public static final int[] RES_ARR_045 = new int[]{2130968648, 2130969006, 2130969007, 2130969008, 2130969009,
            2130969010, 2130969012, 2130969014, 2130969015, 2130969016, 2130969576};
    public static final int[] RES_ARR_046 = new int[]{2130968646, 2130968647, 2130968693, 2130968877, 2130969068,
            2130969210, 2130969847, 2130970016};
    /**
     * A single element, 2130969088, which recurs in many other arrays at different positions. It
     * sits at position 12 in RES_ARR_001, position 2 in RES_ARR_022 and position 1 in RES_ARR_048.
     */
    public static final int[] RES_ARR_047 = new int[]{2130969088};
    public static final int[] RES_ARR_048 = new int[]{2130968868, 2130969088, 2130969133, 2130969134, 2130969280,
            2130969820, 2130969825};
    public static final int[] RES_ARR_049 = new int[]{2130968701, 2130968702};
    public static final int[] RES_ARR_050 = new int[]{16842766, 2130968672, 2130968674, 2130968716, 2130969088,
            2130969107, 2130969148, 2130969149, 2130969280, 2130969292, 2130969567, 2130969734, 2130969763, 2130969801,
            2130969809, 2130969820, 2130970102};
    /**
     * Its one value, 2130968701, equals the element at position 0 of RES_ARR_049. The two arrays
     * are still separate objects, so an identity comparison between them is false.
     */
    public static final int[] RES_ARR_051 = new int[]{2130968701};
    public static final int[] RES_ARR_052 = new int[]{2130969372, 2130969472};
    public static final int[] RES_ARR_053 = new int[]{2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
            2130969200, 2130969201};
    public static final int[] RES_ARR_054 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969193,
            2130969202, 2130969203, 2130969204, 2130970098};
    public static final int[] RES_ARR_055 = new int[]{16843017, 16843264, 2130969207};
    /**
     * This array and RES_ARR_057 differ by one element. Position 1 gives 16842960 here but
     * 16842961 there, and 16842961 moves from position 2 here to position 1 in RES_ARR_057. The
     * same index therefore selects different values in the two arrays.
     */
    public static final int[] RES_ARR_056 = new int[]{16842755, 16842960, 16842961};
    public static final int[] RES_ARR_057 = new int[]{16842755, 16842961};
    public static final int[] RES_ARR_058 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] RES_ARR_059 = new int[]{16843173, 16844052};
    public static final int[] RES_ARR_060 = new int[]{2130968632, 2130968713, 2130968740, 2130968965, 2130968995,
            2130969328, 2130969329, 2130969330, 2130969332, 2130969673, 2130969766, 2130969767, 2130969769,
            2130970122};
    public static final int[] RES_ARR_061 = new int[]{2130969512, 2130969513, 2130969514, 2130969675, 2130969677,
            2130969678, 2130969680, 2130969682};
    public static final int[] RES_ARR_062 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969004, 2130969209, 2130969630, 2130969632,
            2130970088, 2130970090, 2130970092};
    /**
     * This array and RES_ARR_065 each have 21 elements and agree at positions 0 through 15. From
     * position 16 they differ: here it holds 2130970124, while RES_ARR_065 holds 2130970123. Each
     * later value in RES_ARR_065 is this array's value from the position before. For example,
     * position 17 is 2130970124 there and 2130970125 here.
     */
    public static final int[] RES_ARR_063 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130969004, 2130969209, 2130969630, 2130969632, 2130970090,
            2130970092, 2130970124, 2130970125, 2130970126, 2130970127, 2130970128};
    public static final int[] RES_ARR_064 = new int[]{2130969004, 2130969063, 2130969209, 2130969382, 2130969632,
            2130969693, 2130969696, 2130969697, 2130969698, 2130969699, 2130969840, 2130970090};
    public static final int[] RES_ARR_065 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130969004, 2130969209, 2130969630, 2130969632, 2130970090,
            2130970092, 2130970123, 2130970124, 2130970125, 2130970126, 2130970127};
    public static final int[] RES_ARR_066 = new int[]{2130969209, 2130969632, 2130969633, 2130969634, 2130969658,
            2130969660, 2130969661, 2130970094, 2130970095, 2130970096, 2130970114, 2130970115, 2130970116};
    public static final int[] RES_ARR_067 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843701, 16843702, 2130968694, 2130968695, 2130968696, 2130968790, 2130968945, 2130968946,
            2130969264, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409,
            2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418,
            2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427,
            2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969437,
            2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446,
            2130969447, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455, 2130969456,
            2130969457, 2130969460, 2130969465, 2130969566, 2130969571, 2130969579, 2130969583};
    public static final int[] RES_ARR_068 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969051,
            2130969056, 2130969572, 2130969818};
    public static final int[] RES_ARR_069 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] RES_ARR_070 = new int[]{2130969333, 2130969338, 2130970084};
    public static final int[] RES_ARR_071 = new int[]{16843436, 16843437};
    public static final int[] RES_ARR_072 = new int[]{2130968665, 2130968666, 2130968667, 2130968668, 2130968672};
    public static final int[] RES_ARR_073 = new int[]{2130969515, 2130969516, 2130969517, 2130969518, 2130969519,
            2130969520};
    public static final int[] RES_ARR_074 = new int[]{16843296, 16843916, 2130969076, 2130969830, 2130969831,
            2130969832, 2130969833};
    public static final int[] RES_ARR_075 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130968672, 2130968674, 2130968974, 2130969088, 2130969293, 2130969307, 2130969310, 2130969314, 2130969317,
            2130969318, 2130969763, 2130969801, 2130969809, 2130969884, 2130969885, 2130970061};
    public static final int[] RES_ARR_076 = new int[]{16842766, 2130968805, 2130969796, 2130969837};
    /**
     * Its last element, 2130970147, still fits in an int, because Integer.MAX_VALUE is 2147483647,
     * which is 16513500 higher. Integer arithmetic on this value that adds more than 16513500
     * would wrap around to a negative number.
     */
    public static final int[] RES_ARR_077 = new int[]{16843277, 2130968672, 2130969022, 2130969023, 2130969024,
            2130969025, 2130969650, 2130969745, 2130970145, 2130970146, 2130970147};
    public static final int[] RES_ARR_078 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969353, 2130969365,
            2130969366, 2130969373, 2130969374, 2130969379};
    public static final int[] RES_ARR_079 = new int[]{16843237, 2130968763, 2130968807, 2130968809, 2130968810,
            2130968811, 2130968812, 2130969763, 2130969801, 2130969809, 2130969875, 2130969884, 2130969885};
    /**
     * Here 2130968757 sits at position 5, while it is at position 2 in RES_ARR_038 and position 0
     * in RES_ARR_083. The last element, 2130970104 at position 10, is also the last element of
     * RES_ARR_083 and the only element of RES_ARR_128.
     */
    public static final int[] RES_ARR_080 = new int[]{16843015, 2130968746, 2130968748, 2130968750, 2130968751,
            2130968757, 2130968787, 2130968814, 2130969111, 2130969118, 2130970104};
    public static final int[] RES_ARR_081 = new int[]{2130969876, 2130969877};
    public static final int[] RES_ARR_082 = new int[]{2130969052, 2130969054, 2130969055, 2130969057, 2130969391};
    public static final int[] RES_ARR_083 = new int[]{2130968757, 2130970104};
    /**
     * This pair of values, 2130969801 and 2130969809, also appears inside many longer arrays. In
     * RES_ARR_023, for instance, the two sit at positions 3 and 4. The positions of the pair
     * therefore depend entirely on which array holds it.
     */
    public static final int[] RES_ARR_084 = new int[]{2130969801, 2130969809};
    public static final int[] RES_ARR_085 = new int[]{2130970020, 2130970021, 2130970022, 2130970023, 2130970079,
            2130970080, 2130970081};
    /**
     * This array and RES_ARR_087 have three elements each and differ only at position 0: 16843958
     * here, 16842804 there. Positions 1 and 2 hold the same values in both arrays.
     */
    public static final int[] RES_ARR_086 = new int[]{16843958, 16844159, 2130969471};
    public static final int[] RES_ARR_087 = new int[]{16842804, 16844159, 2130969471};
    public static final int[] RES_ARR_088 = new int[]{2130968672, 2130968856, 2130969383};
    public static final int[] RES_ARR_089 = new int[]{2130969490, 2130969492, 2130969640, 2130969894, 2130970045};
    public static final int[] RES_ARR_090 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] RES_ARR_091 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
            16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614,
            2130968631, 2130968949, 2130969317, 2130969318, 2130969656, 2130969816, 2130970069};
    public static final int[] RES_ARR_092 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
            16843057, 2130969733, 2130969886};
    public static final int[] RES_ARR_093 = new int[]{2130969584, 2130969585, 2130969586, 2130969587, 2130969588,
            2130969589};
    public static final int[] RES_ARR_094 = new int[]{2130968634, 2130968637, 2130969063, 2130969629, 2130969631,
            2130969693, 2130969738, 2130969739, 2130969740, 2130970090};
    public static final int[] RES_ARR_095 = new int[]{2130969659, 2130969662};
    public static final int[] RES_ARR_096 = new int[]{2130968641, 2130969001, 2130969394, 2130969590, 2130969630,
            2130969821};
    public static final int[] RES_ARR_097 = new int[]{2130969026, 2130969395};
    public static final int[] RES_ARR_098 = new int[]{2130969947, 2130969948, 2130969949};
    public static final int[] RES_ARR_099 = new int[]{16843093, 16843097, 16843173, 2130969511, 2130969801};
    public static final int[] RES_ARR_100 = new int[]{2130968615, 2130968672, 2130969088, 2130969351, 2130969352,
            2130969357, 2130969358, 2130969362, 2130969363, 2130969364, 2130969376, 2130969377, 2130969378, 2130969379,
            2130969388, 2130969573};
    public static final int[] RES_ARR_101 = new int[]{2130969272, 2130969360, 2130969575, 2130969675, 2130969680,
            2130969682, 2130969801, 2130969809};
    public static final int[] RES_ARR_102 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968723, 2130969054,
            2130969055, 2130969074, 2130969088, 2130969272, 2130969352, 2130969354, 2130969356, 2130969357, 2130969358,
            2130969359, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371,
            2130969375, 2130969377, 2130969379, 2130969380, 2130969573, 2130969801, 2130969809, 2130969887, 2130969888,
            2130969889, 2130969890, 2130970070};
    public static final int[] RES_ARR_103 = new int[]{2130968853, 2130969945};
    public static final int[] RES_ARR_104 = new int[]{2130968650, 2130969060, 2130969061, 2130969062, 2130969470,
            2130969562, 2130969570, 2130969635, 2130969648, 2130969664, 2130969765, 2130969856, 2130969857, 2130969858,
            2130969859, 2130969860, 2130970071, 2130970072, 2130970073};
    public static final int[] RES_ARR_105 = new int[]{16843126, 16843465, 2130969672};
    public static final int[] RES_ARR_106 = new int[]{2130969872};
    public static final int[] RES_ARR_107 = new int[]{16842972, 16843551, 2130969436, 2130969630, 2130970117};
    /**
     * Its single value, 2130969543, equals the element at position 1 of RES_ARR_034. Only position
     * 0 is valid in this array.
     */
    public static final int[] RES_ARR_108 = new int[]{2130969543};
    public static final int[] RES_ARR_109 = new int[]{2130969581, 2130970109};
    public static final int[] RES_ARR_110 = new int[]{2130969674, 2130969681};
    public static final int[] RES_ARR_111 = new int[]{16842948, 16842987, 16842993, 2130969150, 2130969151,
            2130969152, 2130969153, 2130969154, 2130969396, 2130969760, 2130969846, 2130969862};
    public static final int[] RES_ARR_112 = new int[]{2130969345};
    public static final int[] RES_ARR_113 = new int[]{2130968708};
    public static final int[] RES_ARR_114 = new int[]{16842804, 16843087, 16843088, 2130968672, 2130969030,
            2130969033, 2130969088, 2130969206, 2130969281, 2130969640, 2130969884, 2130969885, 2130970043};
    public static final int[] RES_ARR_115 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296,
            16843364, 2130968635, 2130968636, 2130968652, 2130968660, 2130968672, 2130968858, 2130968939, 2130969032,
            2130969262, 2130969272, 2130969281, 2130969321, 2130969393, 2130969741, 2130969742, 2130969778, 2130969779,
            2130969781, 2130969891, 2130969901, 2130970103, 2130970121};
    public static final int[] RES_ARR_116 = new int[]{2130968969, 2130968970, 2130968971, 2130968972, 2130968973,
            2130968975, 2130968976, 2130968977, 2130968978, 2130968979};
    public static final int[] RES_ARR_117 = new int[]{2130968956, 2130968957, 2130968958, 2130968959, 2130968960,
            2130968961, 2130968962, 2130969801, 2130969809, 2130969884, 2130969885};
    public static final int[] RES_ARR_118 = new int[]{16843039, 16843040, 16843840, 2130968672, 2130968703,
            2130968968, 2130969801, 2130969809};
    public static final int[] RES_ARR_119 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969270,
            2130969271, 2130969386, 2130969387, 2130969582, 2130970017, 2130970018, 2130970019, 2130970024, 2130970025,
            2130970026, 2130970030, 2130970031, 2130970032, 2130970033, 2130970034, 2130970038, 2130970039, 2130970040,
            2130970075, 2130970076, 2130970077, 2130970082, 2130970083, 2130970084};
    public static final int[] RES_ARR_120 = new int[]{2130969842, 2130969843, 2130969844};
    public static final int[] RES_ARR_121 = new int[]{16843039, 2130968613, 2130968638, 2130968669, 2130968672,
            2130968674, 2130969088, 2130969563, 2130969801, 2130969809};
    public static final int[] RES_ARR_122 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969716};
    public static final int[] RES_ARR_123 = new int[]{16842960, 2130968947};
    /**
     * The same six values, in the same order, as RES_ARR_008. Identity comparison between the two
     * arrays is false, while Arrays.equals is true.
     */
    public static final int[] RES_ARR_124 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * A single element, 16843161, which also appears in RES_ARR_009 at position 1 and in
     * RES_ARR_010 at position 0.
     */
    public static final int[] RES_ARR_125 = new int[]{16843161};
    public static final int[] RES_ARR_126 = new int[]{2130969034};
    public static final int[] RES_ARR_127 = new int[]{16843044, 16843045, 16843074, 2130969823, 2130969855,
            2130969906, 2130969907, 2130969911, 2130970027, 2130970028, 2130970029, 2130970074, 2130970086,
            2130970087};
    /**
     * Its one value, 2130970104, is also the last element of RES_ARR_080, at position 10, and of
     * RES_ARR_083, at position 1.
     */
    public static final int[] RES_ARR_128 = new int[]{2130970104};
    public static final int[] RES_ARR_129 = new int[]{16842754, 16842994, 16843087};
    public static final int[] RES_ARR_130 = new int[]{2130969916, 2130969917, 2130969918, 2130969919, 2130969920,
            2130969921, 2130969922, 2130969923, 2130969924, 2130969925, 2130969926, 2130969927, 2130969928, 2130969929,
            2130969930, 2130969931, 2130969932, 2130969933, 2130969934, 2130969935, 2130969936, 2130969937, 2130969939,
            2130969940, 2130969942, 2130969943, 2130969944};
    public static final int[] RES_ARR_131 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969194, 2130969203, 2130969950,
            2130970005};
    public static final int[] RES_ARR_132 = new int[]{2130970000};
    /**
     * There are 74 elements, so the valid positions run from 0 to 73. That top position equals 73,
     * the largest value held by any RES_INT constant. Adding or removing an element here changes
     * the length, which changes which of those values remain valid positions.
     */
    public static final int[] RES_ARR_133 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
            16843098, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735,
            2130968736, 2130968737, 2130968738, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987,
            2130969002, 2130969003, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102,
            2130969103, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969119, 2130969120,
            2130969124, 2130969275, 2130969276, 2130969277, 2130969278, 2130969284, 2130969285, 2130969286, 2130969287,
            2130969688, 2130969689, 2130969690, 2130969691, 2130969692, 2130969704, 2130969705, 2130969706, 2130969730,
            2130969731, 2130969732, 2130969801, 2130969809, 2130969865, 2130969866, 2130969867, 2130969868, 2130969869,
            2130969870, 2130969871, 2130969898, 2130969899, 2130969900};
    public static final int[] RES_ARR_134 = new int[]{16842804, 2130969105, 2130969106};
    public static final int[] RES_ARR_135 = new int[]{16842927, 16843072, 2130968747, 2130968866, 2130968867,
            2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130969489, 2130969491, 2130969564,
            2130969573, 2130969638, 2130969639, 2130969716, 2130969893, 2130969895, 2130969896, 2130970044, 2130970048,
            2130970049, 2130970050, 2130970051, 2130970052, 2130970053, 2130970056, 2130970057};
    public static final int[] RES_ARR_136 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
            16843087, 2130968672, 2130969819};
    public static final int[] RES_ARR_137 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843770, 16843840, 2130970088};
    public static final int[] RES_ARR_138 = new int[]{16842960, 2130968658, 2130968943, 2130968944, 2130969080,
            2130969395, 2130969627, 2130969693, 2130969863, 2130970089, 2130970091};
    public static final int[] RES_ARR_139 = new int[]{2130968947, 2130969754, 2130969755, 2130969756, 2130969757};
    public static final int[] RES_ARR_140 = new int[]{16842752, 16842970, 2130969676, 2130969679, 2130970015};
    public static final int[] RES_ARR_141 = new int[]{16842964, 2130968672, 2130968674};
    /**
     * Its one value, 16842948, is also the first element of RES_ARR_039, RES_ARR_040, RES_ARR_042,
     * RES_ARR_067 and RES_ARR_111.
     */
    public static final int[] RES_ARR_142 = new int[]{16842948};
    /**
     * The last of the 143 arrays has three elements, so its valid positions are 0 to 2. Any
     * RES_INT value of 3 or more would throw ArrayIndexOutOfBoundsException against it.
     */
    public static final int[] RES_ARR_143 = new int[]{16842960, 16842994, 16842995};

}
