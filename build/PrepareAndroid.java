/*
 * Prepares Android resources and classes before compilation. main reads the two AAR lists and
 * unpacks each AAR, rewriting its resource XML and expanding macros on the way. It then runs aapt
 * once over the app's res and every main AAR's res. Next it reads the app's R.txt and turns each
 * library's R.txt into that library's own R.java, so that library names resolve to the app's ids.
 * The steps must run in this order: aapt needs the unpacked res dirs, and the library R classes
 * need the R.txt that aapt writes.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step, run by Maven in generate-sources (pom.xml, exec "prepare-android").
 * Puts the classes of every AAR dependency on the class paths (main AARs into target/classes,
 * test-only AARs into target/test-classes), runs Debian's aapt 1 over the app's resources and
 * every AAR's resources (copies rewritten where aapt 1 can't read the AAPT2-era forms), and writes
 * the R classes of the app and of each library package, target/resources.ap_ and the
 * test_config.properties that Robolectric reads.
 * Arguments: project dir, aapt binary, framework-res.apk.
 */
public class PrepareAndroid {
    /**
     * Both are set at the start of main and are only read inside main.
     */
    static Path base, target;
    static final String APP_PACKAGE = "cn.mk.booster.pro";
    // R nested classes the sources already hold as R$type.java files.
    static final Map<String, Set<String>> HELD = Map.of(
            "com.blankj.utilcode", Set.of("drawable", "id", "layout"),
            "razerdp.library", Set.of("string"));
    // android attributes that framework-res (API 29) lacks, with their runtime ids.
    static final Map<String, Integer> DROPPED_ATTRS = Map.of("android_lStar", 0x01010647);

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = base.resolve("target");
        String aapt = args[1], frameworkRes = args[2];
        List<Path> mainAars = readPaths(target.resolve("aar-main.txt"));
        List<Path> testAars = new ArrayList<>(readPaths(target.resolve("aar-test.txt")));
        // An AAR on both lists is unpacked only once, into target/classes; the test directory gets
        // only the AARs that are test-only.
        testAars.removeAll(mainAars);

        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        List<Path> resDirs = new ArrayList<>();
        Map<Path, String> packages = new LinkedHashMap<>();
        for (Path aar : mainAars) {
            // Every ".aar" in the file name is removed. For example, "foo-1.2.aar" unpacks to
            // target/aar/foo-1.2.
            Path dir = target.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
            unpackAar(aar, dir, classes);
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
            // A library R class is only written for AARs that carry an R.txt. The LinkedHashMap
            // keeps the dependency order, so the first AAR that declares a package decides it.
            if (Files.exists(dir.resolve("R.txt"))) packages.put(dir, manifestPackage(dir.resolve("AndroidManifest.xml")));
        }
        for (Path aar : testAars) {
            Path dir = target.resolve("aar-test").resolve(aar.getFileName().toString().replace(".aar", ""));
            unpackAar(aar, dir, testClasses);
        }

        Path gen = target.resolve("generated-sources").resolve("aapt");
        // The directory is cleared so that R.java files of dependencies that were dropped do not
        // survive into the compile.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path symbols = target.resolve("aapt");
        Files.createDirectories(symbols);
        // "-m" makes aapt create package directories under the "-J" dir, and "-f" lets it
        // overwrite the existing resources.ap_.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "--max-res-version", "29", "-S", base.resolve("src/main/res").toString()));
        // Library res dirs follow the app's res in the order of the main AAR list.
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString());
        }
        cmd.addAll(List.of("-I", frameworkRes, "-J", gen.toString(), "--output-text-symbols",
                symbols.toString(), "-F", target.resolve("resources.ap_").toString()));
        // With inheritIO, aapt's messages appear in the build log. A non-zero exit stops the build
        // before any R class or config is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> appIds = new HashMap<>();
        Map<String, List<String>> appArrays = new HashMap<>();
        // appIds is keyed "type name", for example "attr colorPrimary". appArrays maps each
        // styleable to the app's id list.
        readSymbols(symbols.resolve("R.txt"), appIds, appArrays);
        // The set is seeded with the app package, so a library that shares it never overwrites the
        // R class aapt generated. A package that appears twice is written only once.
        Set<String> done = new HashSet<>(Set.of(APP_PACKAGE));
        for (Map.Entry<Path, String> e : packages.entrySet()) {
            if (done.add(e.getValue())) writeLibraryR(e.getValue(), e.getKey().resolve("R.txt"), appIds, appArrays, gen);
        }

        // The file goes under test-classes, so it ends up on the test class path.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    static List<Path> readPaths(Path file) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(file)) return out;
        // The file holds a single list joined by the platform separator, for example "a.aar:b.aar"
        // on Unix. A missing file gives an empty list, and blank pieces are skipped.
        for (String s : Files.readString(file).trim().split(File.pathSeparator)) {
            if (!s.isBlank()) out.add(Paths.get(s.trim()));
        }
        return out;
    }

    /** Unpacks classes.jar and libs/*.jar into classesDir, and res, R.txt and the manifest into dir. */
    static void unpackAar(Path aar, Path dir, Path classesDir) throws IOException {
        Path stamp = dir.resolve(".done");
        // Work is skipped only when both stamps exist. The second stamp lives in the classes dir,
        // so a cleaned target/classes forces a re-unpack even if target/aar is still there.
        if (Files.exists(stamp) && Files.exists(classesDir.resolve(".aar-" + dir.getFileName()))) return;
        // Leftovers from an interrupted unpack are removed. The stamps are written last, so an
        // unpack that failed midway runs again.
        deleteTree(dir);
        Files.createDirectories(dir);
        Files.createDirectories(classesDir);
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    // The inner jar is copied into memory first. Passing zin itself would let
                    // unpackJar's try-with-resources close the outer AAR stream.
                    unpackJar(new ByteArrayInputStream(zin.readAllBytes()), classesDir);
                } else if (name.startsWith("res/") || name.equals("R.txt") || name.equals("AndroidManifest.xml")) {
                    Path out = dir.resolve(name);
                    Files.createDirectories(out.getParent());
                    byte[] data = zin.readAllBytes();
                    // Only res XML is rewritten. Binary resources and R.txt are copied byte for
                    // byte, and any other entry in the AAR is ignored.
                    if (name.startsWith("res/") && name.endsWith(".xml")) {
                        data = rewrite(name, new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    }
                    Files.write(out, data);
                }
            }
        }
        // Expansion happens after the whole res tree is written, because a macro may be defined in
        // a different file from where it is used.
        expandMacros(dir.resolve("res"));
        Files.writeString(stamp, "");
        Files.writeString(classesDir.resolve(".aar-" + dir.getFileName()), "");
    }

    static void unpackJar(InputStream in, Path classesDir) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                // Jar META-INF entries are skipped. A class that appears in several jars is
                // overwritten by whichever jar comes later.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = classesDir.resolve(e.getName());
                Files.createDirectories(out.getParent());
                Files.write(out, jar.readAllBytes());
            }
        }
    }

    /** Rewrites the AAPT2-era forms that aapt 1 rejects. */
    static String rewrite(String name, String xml) {
        // "res/values-v21/styles.xml" gives "values-v21", and "res/layout/a.xml" gives "layout".
        String dir = name.split("/")[1];
        if (dir.startsWith("values")) {
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // For example, <dimen name="w">50%</dimen> becomes a dimen item with format fraction
            // and the value 50%.
            xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                    "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            xml = xml.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
            // Both the lStar attr declaration and style items that use it are removed.
            // writeLibraryR later supplies its id from DROPPED_ATTRS.
            xml = xml.replaceAll("<item name=\"android:lStar\">[^<]*</item>", "");
            Matcher m = Pattern.compile("<declare-styleable.*?</declare-styleable>", Pattern.DOTALL).matcher(xml);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String block = Pattern.compile("<attr\\b[^>]*name=\"android:[^>]*>").matcher(m.group())
                        .replaceAll(a -> Matcher.quoteReplacement(a.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
                m.appendReplacement(sb, Matcher.quoteReplacement(block));
            }
            m.appendTail(sb);
            xml = sb.toString();
        } else {
            // Outside values dirs, lStar is removed as an attribute, for example from a color
            // state list item.
            xml = xml.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
            // Every "@id/x" in a layout becomes "@+id/x", so aapt defines the id even when no
            // other resource declares it.
            if (dir.startsWith("layout")) xml = xml.replace("\"@id/", "\"@+id/");
        }
        return xml;
    }

    /** Drops material's macro tags and puts their values where @macro/NAME stands. */
    static void expandMacros(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        Map<String, String> macros = new HashMap<>();
        // Only macros whose body contains no "<" match, so macros holding markup are left in
        // place.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> files;
        try (var s = Files.walk(res)) { files = s.filter(f -> f.toString().endsWith(".xml")).toList(); }
        for (Path f : files) {
            String xml = Files.readString(f);
            Matcher m = macro.matcher(xml);
            boolean any = false;
            // When two files define the same name, the definition read later wins.
            while (m.find()) { macros.put(m.group(1), m.group(2).trim()); any = true; }
            // replaceAll resets the matcher and strips every macro tag from this file.
            if (any) Files.writeString(f, m.replaceAll(""));
        }
        if (macros.isEmpty()) return;
        for (Path f : files) {
            String xml = Files.readString(f), out = xml;
            // Up to three passes let a macro whose value names another macro resolve. Anything
            // still pending after three passes stays as written.
            for (int i = 0; i < 3 && out.contains("@macro/"); i++) {
                // A match must end in "<" or a quote, so "@macro/foo" never rewrites part of
                // "@macro/foobar".
                for (Map.Entry<String, String> e : macros.entrySet()) out = out.replace("@macro/" + e.getKey() + "<", e.getValue() + "<")
                        .replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"");
            }
            if (!out.equals(xml)) Files.writeString(f, out);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        // Only the first package="..." in the file counts; the result is "" when there is none.
        return m.find() ? m.group(1) : "";
    }

    /** Reads "int type name value" and "int[] styleable name { ... }" lines. */
    static void readSymbols(Path file, Map<String, String> ids, Map<String, List<String>> arrays) throws IOException {
        for (String line : Files.readAllLines(file)) {
            // Limiting the split to four fields keeps an array body in one piece. For "int[]
            // styleable Foo { 0x7f010001, 0x7f010002 }", f[3] is the whole braced list.
            String[] f = line.trim().split("\\s+", 4);
            if (f.length < 4) continue;
            if (f[0].equals("int[]")) {
                String body = f[3].replaceAll("[{}]", "").trim();
                // An empty brace pair gives an empty list.
                arrays.put(f[2], body.isEmpty() ? List.of() : Arrays.asList(body.split("\\s*,\\s*")));
            } else {
                // Styleable index lines land here as well, for example "styleable Foo_bar" mapped
                // to "0".
                ids.put(f[1] + " " + f[2], f[3]);
            }
        }
    }

    /** One R class for a library package, from its R.txt names with the ids of the app's table. */
    static void writeLibraryR(String pkg, Path rTxt, Map<String, String> appIds,
                              Map<String, List<String>> appArrays, Path gen) throws IOException {
        Map<String, List<String>> libArrays = new LinkedHashMap<>();
        Map<String, String> libIds = new LinkedHashMap<>();
        readSymbols(rTxt, libIds, libArrays);
        // The TreeMap orders the nested classes by type name, so the output is stable from one run
        // to the next.
        Map<String, StringBuilder> types = new TreeMap<>();
        Set<String> skip = HELD.getOrDefault(pkg, Set.of());
        for (String key : libIds.keySet()) {
            String[] tn = key.split(" ");
            // Types listed in HELD already exist as source files, and generating them again would
            // duplicate those nested classes. Styleables are handled in the block below.
            if (tn[0].equals("styleable") || skip.contains(tn[0])) continue;
            // A name missing from the app's table gets the id 0.
            String id = appIds.getOrDefault(key, "0");
            types.computeIfAbsent(tn[0], t -> new StringBuilder())
                    .append("    public static int ").append(tn[1]).append(" = ").append(id).append(";\n");
        }
        if (!skip.contains("styleable")) {
            for (String name : libArrays.keySet()) {
                // Member names of this styleable, in the library's index order.
                String[] members = new String[libArrays.get(name).size()];
                for (Map.Entry<String, String> e : libIds.entrySet()) {
                    String k = e.getKey();
                    // owner makes a key such as "styleable Foo_Bar_baz" count only for Foo_Bar,
                    // even when a styleable called Foo also exists.
                    if (k.startsWith("styleable " + name + "_") && owner(k, libArrays.keySet()).equals(name)) {
                        int idx = Integer.parseInt(e.getValue());
                        // An index beyond the array is ignored. A slot with no name stays null and
                        // gets id 0.
                        if (idx < members.length) members[idx] = k.substring(("styleable " + name + "_").length());
                    }
                }
                List<String> appArray = appArrays.getOrDefault(name, List.of());
                List<long[]> entries = new ArrayList<>(); // {id, original index}
                for (int i = 0; i < members.length; i++) {
                    long id = 0;
                    String member = members[i];
                    if (member != null) {
                        String idxStr = appIds.get("styleable " + name + "_" + member);
                        // The id lookup tries three sources in order: the app's own entry for this
                        // styleable member, then DROPPED_ATTRS (so "android_lStar" gets
                        // 0x01010647), then the attr of the same name.
                        if (idxStr != null && Integer.parseInt(idxStr) < appArray.size()) {
                            id = Long.decode(appArray.get(Integer.parseInt(idxStr)));
                        } else if (DROPPED_ATTRS.containsKey(member)) {
                            id = DROPPED_ATTRS.get(member);
                        } else {
                            id = Long.decode(appIds.getOrDefault("attr " + member, "0"));
                        }
                    }
                    entries.add(new long[]{id, i});
                }
                // The ids are sorted ascending, the order aapt writes styleable arrays in. The
                // sort is stable, so equal ids keep the library's order.
                entries.sort(Comparator.comparingLong(a -> a[0]));
                StringBuilder sb = types.computeIfAbsent("styleable", t -> new StringBuilder());
                sb.append("    public static int[] ").append(name).append(" = {");
                // Long.toHexString drops leading zeros. For example, ids 0x7f010005 and 0x01010034
                // are written as {0x1010034,0x7f010005}.
                for (int i = 0; i < entries.size(); i++) sb.append(i == 0 ? "" : ",").append("0x").append(Long.toHexString(entries.get(i)[0]));
                sb.append("};\n");
                for (int i = 0; i < entries.size(); i++) {
                    // Index constants are positions after sorting. A member that was at 0 with
                    // 0x7f010005 in the example above becomes index 1.
                    String member = members[(int) entries.get(i)[1]];
                    if (member != null) sb.append("    public static int ").append(name).append("_").append(member).append(" = ").append(i).append(";\n");
                }
            }
        }
        // A package with no fields gets no R.java at all.
        if (types.isEmpty()) return;
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet()) {
            src.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        }
        src.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, src);
    }

    /** The styleable a "styleable Name_member" key belongs to: the longest name it starts with. */
    static String owner(String key, Set<String> styleables) {
        // A key that matches no styleable returns "".
        String best = "";
        for (String name : styleables) {
            if (key.startsWith("styleable " + name + "_") && name.length() > best.length()) best = name;
        }
        return best;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var s = Files.walk(dir)) {
            // Reverse order visits children before their parent, so each directory is already
            // empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
