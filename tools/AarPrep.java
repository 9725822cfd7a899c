// Build helper, run by the pom with Java's single-file launcher (java -cp <jetifier> tools/AarPrep.java ...).
//   unpack: jetifies the support-library AARs, unpacks every AAR under --aar-dir and puts the classes of its
//           classes.jar and libs/*.jar into --classes-dir (test-only AARs into --test-classes-dir).
//   lib-r:  writes <package>/R.java for each unpacked AAR, holding that library's symbols with the app's final values.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Both modes run separately and share no state, but lib-r reads the layout unpack leaves behind:
 * one subdirectory per AAR under the aar dir, each holding that AAR's AndroidManifest.xml and
 * R.txt.
 */
public class AarPrep {
    public static void main(String[] args) throws Exception {
        // lib-r takes three positional arguments: the aar dir, the app's R.txt and the output
        // root. For the unpack mode, args[0] is only a mode word, which is why option parsing
        // below starts at index 1.
        if (args[0].equals("lib-r")) { libR(Path.of(args[1]), Path.of(args[2]), Path.of(args[3])); return; }
        Path aarDir = null, classes = null, testClasses = null;
        List<Path> jetify = new ArrayList<>(), main = new ArrayList<>(), test = new ArrayList<>();
        // Options come in flag/value pairs, so an odd count reads past the end and throws. A
        // repeated directory flag keeps its last value, while --jetify, --main and --test
        // accumulate.
        for (int i = 1; i < args.length; i += 2) {
            String v = args[i + 1];
            switch (args[i]) {
                case "--aar-dir" -> aarDir = Path.of(v);
                case "--classes-dir" -> classes = Path.of(v);
                case "--test-classes-dir" -> testClasses = Path.of(v);
                case "--jetify" -> jetify.add(Path.of(v));
                case "--main" -> split(v, main);
                case "--test" -> split(v, test);
                default -> throw new IllegalArgumentException(args[i]);
            }
        }
        // Clearing the aar dir first means AARs that have left the lists leave no stale folders
        // behind.
        delete(aarDir);
        Files.createDirectories(aarDir);
        for (Path in : jetify) {
            String name = in.getFileName().toString().replace(".aar", "-jetified.aar");
            // resolveSibling("../name") puts the result one folder above the input, e.g.
            // repo/x/foo.aar becomes repo/foo-jetified.aar.
            Path out = in.resolveSibling("../" + name).normalize();
            Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
            p.transform2(Set.of(new FileMapping(in.toFile(), out.toFile())), true, false);
            // Only the jetified output joins the main list, so its classes are unpacked.
            main.add(out);
        }
        Set<Path> mainSet = new HashSet<>(main);
        for (Path aar : main) unpack(aar, aarDir, classes);
        // A test AAR also listed as main is unpacked only once, into the main classes. Test AARs
        // go to a sibling "aar-test" folder, so lib-r, reading the aar dir, never sees them.
        for (Path aar : test) if (!mainSet.contains(aar)) unpack(aar, aarDir.resolveSibling("aar-test"), testClasses);
    }

    static void split(String v, List<Path> into) {
        for (String s : v.split(File.pathSeparator)) if (s.endsWith(".aar")) into.add(Path.of(s));
    }

    static void unpack(Path aar, Path aarDir, Path classes) throws IOException {
        // The folder is the file name minus a trailing .aar, so two AARs with the same file name
        // in different folders unpack into one directory.
        Path dir = aarDir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        unzip(Files.newInputStream(aar), dir, n -> true);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (var s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        // classes.jar is unpacked before the libs jars, and REPLACE_EXISTING lets a later jar's
        // class overwrite an earlier one.
        for (Path jar : jars)
            unzip(Files.newInputStream(jar), classes, n -> !n.startsWith("META-INF/") || n.endsWith(".kotlin_module") || n.startsWith("META-INF/services/"));
    }

    interface Filter { boolean keep(String name); }

    static void unzip(InputStream in, Path to, Filter filter) throws IOException {
        try (ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.keep(e.getName())) continue;
                Path out = to.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves the target, such as ../x, is skipped
                // rather than written.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads the ZipInputStream only to the end of the current entry, so the
                // loop can go on to the next one.
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void delete(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse order deletes children before their parents. A failed File.delete returns false
        // and is ignored.
        try (var s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete()); }
    }

    /** R.java per library package, with only that library's symbols and the values aapt gave them in the app. */
    static void libR(Path aarDir, Path appRTxt, Path outDir) throws IOException {
        Map<String, String> values = new HashMap<>();   // "type name" -> "javaType value"
        Pattern line = Pattern.compile("(\\S+) (\\S+) (\\S+) (.*)");
        for (String l : Files.readAllLines(appRTxt)) {
            Matcher m = line.matcher(l);
            // "int id foo 0x7f0a0001" becomes key "id foo" and value "int 0x7f0a0001". For a
            // styleable array, group 4 takes the whole brace list.
            if (m.matches()) values.put(m.group(2) + " " + m.group(3), m.group(1) + " " + m.group(4));
        }
        Set<String> done = new HashSet<>();
        try (var dirs = Files.list(aarDir)) {
            // Sorting means that when two AARs declare the same package, the first by folder name
            // writes R.java and later ones are skipped by done.
            for (Path dir : (Iterable<Path>) dirs.sorted()::iterator) {
                Path manifest = dir.resolve("AndroidManifest.xml"), rTxt = dir.resolve("R.txt");
                if (!Files.exists(manifest)) continue;
                Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (!pm.find() || !done.add(pm.group(1))) continue;
                List<String> symbols = new ArrayList<>();
                if (Files.exists(rTxt)) symbols = Files.readAllLines(rTxt);
                // A library with no R.txt, or an empty one, gets no R.java.
                if (symbols.isEmpty()) continue;
                // The TreeMap orders nested classes by type name, while symbols within a type keep
                // the library's R.txt order.
                TreeMap<String, List<String>> byType = new TreeMap<>();
                int missing = 0;
                for (String l : symbols) {
                    Matcher m = line.matcher(l);
                    if (!m.matches()) continue;
                    String v = values.get(m.group(2) + " " + m.group(3));
                    if (v == null) { missing++; continue; }   // a symbol of another version of a dependency
                    String[] tv = v.split(" ", 2);
                    byType.computeIfAbsent(m.group(2), k -> new ArrayList<>())
                          .add("    public static final " + (tv[0].equals("int[]") ? "int[]" : "int") + " " + m.group(3) + " = " + tv[1] + ";");
                }
                StringBuilder sb = new StringBuilder("package " + pm.group(1) + ";\n\npublic final class R {\n");
                byType.forEach((t, ls) -> {
                    sb.append("  public static final class ").append(t).append(" {\n");
                    ls.forEach(s -> sb.append("  ").append(s).append('\n'));
                    sb.append("  }\n");
                });
                if (missing > 0) System.out.println("AarPrep: " + pm.group(1) + ": " + missing + " symbols of its R.txt are not in the app, left out");
                // For example, package com.example.lib is written to
                // outDir/com/example/lib/R.java.
                Path out = outDir.resolve(pm.group(1).replace('.', '/')).resolve("R.java");
                Files.createDirectories(out.getParent());
                Files.writeString(out, sb.append("}\n").toString());
            }
        }
    }
}
