// Builds the app's Android resources with Debian's aapt 1 for Robolectric, run by the Maven build
// in generate-sources: java tools/AndroidResources.java <project dir> <android-all jar>.
// - unpacks each AAR's classes (Maven puts no AAR on a class path) into target/classes;
// - copies the AARs' res, rewritten where aapt 1 rejects aapt2-era forms;
// - maps res/navigation (unknown to aapt 1) to res/xml aliases;
// - pins the ids that the committed com.alneria.R and androidx.navigation.common.R give;
// - packages target/resources.ap_ and the libraries' R classes in target/generated-sources/r.
// aapt 1 keeps attrs at type 1 while the committed R has them at type 3, so the package is built
// with types 1 and 3 exchanged, which are exchanged back in its output.
import java.io.*;
import java.net.*;
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
    static final Path FRAMEWORK = Path.of("/usr/share/android-framework-res/framework-res.apk");
    static final Set<String> COMMITTED_R = Set.of("com.alneria", "androidx.navigation.common");

    public static void main(String[] args) throws Exception {
        // The first argument is the project directory and the second the android-all jar;
        // target/res-work is emptied first so files left by an earlier run cannot reach aapt.
        Path base = Path.of(args[0]), target = base.resolve("target"), work = target.resolve("res-work");
        deleteTree(work);
        Files.createDirectories(work);
        Path classes = Files.createDirectories(target.resolve("classes"));

        List<Path> libraryRes = new ArrayList<>();
        Set<String> libraryPackages = new TreeSet<>();
        List<Path> aars;
        // The AARs are taken in sorted name order, so libraryRes keeps the same -S order on every
        // run.
        try (Stream<Path> s = Files.list(target.resolve("aars"))) { aars = s.sorted().collect(Collectors.toList()); }
        for (Path aar : aars) {
            Path dir = work.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    // Both the AAR's own classes.jar and any jars under libs/ are unpacked into
                    // target/classes; res, R.txt and the manifest go under res-work/aar/<name> for
                    // the aapt passes.
                    if (name.equals("classes.jar") || name.matches("libs/[^/]+\\.jar")) {
                        unpackClasses(zip.getInputStream(e), classes);
                    } else if (!e.isDirectory() && (name.startsWith("res/") || name.equals("R.txt") || name.equals("AndroidManifest.xml"))) {
                        Path out = dir.resolve(name);
                        Files.createDirectories(out.getParent());
                        Files.copy(zip.getInputStream(e), out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            // An AAR whose R.txt is missing or empty contributes no package name, so aapt makes no
            // R class for it.
            Path rTxt = dir.resolve("R.txt");
            if (Files.isDirectory(dir.resolve("res"))) {
                rewriteForAapt1(dir.resolve("res"));
                libraryRes.add(dir.resolve("res"));
            }
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                // Packages that have a committed R class are left out, so this build does not
                // generate a second R for them.
                if (m.find() && !COMMITTED_R.contains(m.group(1))) libraryPackages.add(m.group(1));
            }
        }

        // The app's res, with each navigation graph as an xml resource and a navigation alias.
        Path appRes = work.resolve("app");
        copyTree(base.resolve("src/main/res"), appRes);
        Path navigation = appRes.resolve("navigation");
        StringBuilder values = new StringBuilder("<resources>\n");
        if (Files.isDirectory(navigation)) {
            Files.createDirectories(appRes.resolve("xml"));
            try (Stream<Path> s = Files.list(navigation)) {
                for (Path graph : s.sorted().collect(Collectors.toList())) {
                    String name = graph.getFileName().toString().replace(".xml", "");
                    // Each graph becomes xml/navigation_<name>.xml, and values/generated.xml gets
                    // an item of type navigation pointing at it, so R.navigation.<name> still
                    // exists.
                    Files.move(graph, appRes.resolve("xml/navigation_" + name + ".xml"));
                    values.append("<item type=\"navigation\" name=\"").append(name).append("\">@xml/navigation_").append(name).append("</item>\n");
                }
            }
            // Files.delete only removes an empty directory, so this has to come after every graph
            // has been moved out.
            Files.delete(navigation);
        }
        // aapt 1 fails on @id/x used before any @+id/x: every @+id is declared here first.
        Set<String> ids = new TreeSet<>();
        // Scans the app's res and every library res, so an id first made with @+id in a library is
        // declared too.
        for (Path res : concat(List.of(appRes), libraryRes)) {
            for (Path f : xmlFiles(res)) {
                Matcher m = Pattern.compile("@\\+id/(\\w+)").matcher(Files.readString(f));
                while (m.find()) ids.add(m.group(1));
            }
        }
        for (String id : ids) values.append("<item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.createDirectories(appRes.resolve("values"));
        Files.writeString(appRes.resolve("values/generated.xml"), values.append("</resources>\n"));

        // The stub is built before both passes, because each aapt call takes it with -I.
        Path stub = frameworkStub(work, libraryRes, Path.of(args[1]));

        // First pass: which resources res defines; then pin those the committed R classes name.
        Path pass1 = Files.createDirectories(work.resolve("pass1"));
        // This pass writes only R.java and R.txt under pass1; it is there to find which resources
        // res defines.
        aapt(base, appRes, libraryRes, stub, List.of("-J", pass1.toString(), "--output-text-symbols", pass1.toString()));
        Set<String> defined = new HashSet<>();
        for (String line : Files.readAllLines(pass1.resolve("R.txt"))) {
            String[] p = line.split(" ");
            // R.txt lines read as "int <type> <name> <value>", so p[1] is the type and p[2] the
            // name; styleables are skipped since they are arrays of ids, not one id.
            if (!p[1].equals("styleable")) defined.add(p[1] + "/" + p[2]);
        }
        Map<String, String> styleNames = new HashMap<>();
        for (Path f : xmlFiles(appRes)) {
            Matcher m = Pattern.compile("<style\\s+name=\"([^\"]+)\"").matcher(Files.readString(f));
            while (m.find()) styleNames.put(m.group(1).replace('.', '_'), m.group(1));
        }
        StringBuilder pub = new StringBuilder("<resources>\n");
        for (String r : List.of("src/main/java/com/alneria/R.java", "src/main/java/androidx/navigation/common/R.java")) {
            String type = null;
            // Tracks the nested class last opened (attr, id, style and so on) as the type of each
            // following int field; a field whose resource res does not define is not pinned.
            for (String line : Files.readAllLines(base.resolve(r))) {
                Matcher c = Pattern.compile("class (\\w+) \\{").matcher(line);
                Matcher f = Pattern.compile("public static final int (\\w+) = (\\d+);").matcher(line);
                if (c.find()) type = c.group(1);
                else if (f.find() && !type.equals("styleable") && defined.contains(type + "/" + f.group(1))) {
                    String name = type.equals("style") ? styleNames.get(f.group(1)) : f.group(1);
                    // The id is swapped before pinning because aapt builds with types 1 and 3
                    // exchanged: a committed attr id 0x7f030005 is pinned as 0x7f010005, where
                    // aapt 1 puts attrs.
                    pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, swap(Integer.parseInt(f.group(2)))));
                }
            }
        }
        Files.writeString(appRes.resolve("values/public.xml"), pub.append("</resources>\n"));

        Path java = target.resolve("generated-sources/r");
        deleteTree(java);
        Files.createDirectories(java);
        Path apk = target.resolve("resources.ap_");
        List<String> packages = new ArrayList<>(libraryPackages);
        // The first library package gets the R class through --custom-package and the others
        // through --extra-packages, so the set must hold at least one package; with a single
        // package the extra list is empty.
        aapt(base, appRes, libraryRes, stub, List.of("-F", apk.toString(), "-J", java.toString(),
            "--custom-package", packages.get(0), "--extra-packages", String.join(":", packages.subList(1, packages.size()))));

        // The package and the generated R classes are both still in the exchanged numbering, so
        // each is swapped back after aapt finishes.
        swapPackage(apk);
        try (Stream<Path> s = Files.walk(java)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Matcher m = Pattern.compile("0x7f0([13])([0-9a-f]{4})\\b").matcher(Files.readString(f));
                // Only ids of package 0x7f with type 01 or 03 match; for example 0x7f010005
                // becomes 0x7f030005 and 0x7f020001 is left as it is.
                Files.writeString(f, m.replaceAll(x -> "0x7f0" + (x.group(1).equals("1") ? "3" : "1") + x.group(2)));
            }
        }
    }

    static void aapt(Path base, Path appRes, List<Path> libraryRes, Path stub, List<String> extra) throws Exception {
        // With -m, aapt makes package directories under -J; --auto-add-overlay lets a later -S
        // directory add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
            "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-S", appRes.toString()));
        for (Path res : libraryRes) cmd.addAll(List.of("-S", res.toString()));
        // The stub comes before the real framework, so both supply android: references.
        cmd.addAll(List.of("-I", stub.toString(), "-I", FRAMEWORK.toString()));
        cmd.addAll(extra);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        // aapt's output is read in full before waitFor so the process cannot block on a full pipe,
        // and it goes into the exception on a nonzero exit.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed:\n" + out);
    }

    /** Declares the framework resources that the AARs use and Android 10's framework lacks. */
    static Path frameworkStub(Path work, List<Path> libraryRes, Path androidAll) throws Exception {
        Set<String> colors = new TreeSet<>();
        for (Path res : libraryRes) {
            for (Path f : xmlFiles(res)) {
                // Only @android:color/system_ references in library res are gathered; each one is
                // declared here as black.
                Matcher m = Pattern.compile("@android:color/(system_\\w+)").matcher(Files.readString(f));
                while (m.find()) colors.add(m.group(1));
            }
        }
        Path dir = work.resolve("framework-stub");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        StringBuilder values = new StringBuilder("<resources>\n<attr name=\"lStar\" format=\"float\"/>\n");
        StringBuilder pub = new StringBuilder("<resources>\n");
        // The null parent keeps android.R from the host out, so each pinned id is the one in the
        // given android-all jar, the one the runtime resolves.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            pub.append(String.format("<public type=\"attr\" name=\"lStar\" id=\"0x%08x\"/>\n", loader.loadClass("android.R$attr").getField("lStar").getInt(null)));
            Class<?> color = loader.loadClass("android.R$color");
            for (String c : colors) {
                values.append("<color name=\"").append(c).append("\">#000000</color>\n");
                pub.append(String.format("<public type=\"color\" name=\"%s\" id=\"0x%08x\"/>\n", c, color.getField(c).getInt(null)));
            }
        }
        Files.writeString(dir.resolve("res/values/values.xml"), values.append("</resources>\n"));
        Files.writeString(dir.resolve("res/values/public.xml"), pub.append("</resources>\n"));
        Path apk = dir.resolve("framework-stub.apk");
        Process p = new ProcessBuilder("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
            "-S", dir.resolve("res").toString(), "-F", apk.toString()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IllegalStateException("aapt (framework stub) failed:\n" + out);
        return apk;
    }

    /** Rewrites the aapt2-era forms in an AAR's res that aapt 1 rejects. */
    static void rewriteForAapt1(Path res) throws IOException {
        Map<String, String> macros = new HashMap<>();
        List<Path> files = xmlFiles(res);
        // Every macro in the res is collected before any file is rewritten, so an @macro reference
        // in one file can use a macro declared in another.
        for (Path f : files) {
            Matcher m = Pattern.compile("<macro name=\"(\\w+)\">([^<]*)</macro>").matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2));
        }
        for (Path f : files) {
            String s = Files.readString(f), t = s;
            t = t.replaceAll("<macro name=\"\\w+\">[^<]*</macro>", "");
            for (Map.Entry<String, String> macro : macros.entrySet()) t = t.replace("@macro/" + macro.getKey(), macro.getValue());
            // Both the self-closing and the empty-body forms of <id> become <item type="id">.
            t = t.replaceAll("<id name=\"(\\w+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            t = t.replaceAll("<id name=\"(\\w+)\">\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            // Only dimens whose value ends in % are moved to the item form.
            t = t.replaceAll("<dimen name=\"(\\w+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
            // Drops the format of an <attr> that names an android: attribute, whether format comes
            // after the name or before it.
            t = t.replaceAll("(<attr name=\"android:\\w+\")\\s+format=\"[^\"]*\"", "$1");
            t = t.replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:\\w+\")", "<attr $1");
            // A file is written back only if a rewrite changed it.
            if (!t.equals(s)) Files.writeString(f, t);
        }
    }

    static int swap(int id) {
        // Bits 16 to 23 of an id are its type; only package 0x7f ids of type 1 or 3 change, and 4
        // - type maps 1 to 3 and 3 to 1.
        int type = (id >>> 16) & 0xff;
        if ((id >>> 24) != 0x7f || (type != 1 && type != 3)) return id;
        return (id & 0xff00ffff) | ((4 - type) << 16);
    }

    static int swapType(int type) {
        return type == 1 ? 3 : type == 3 ? 1 : type;
    }

    /** Res_value: reference and attribute data carry resource ids. */
    static void swapValue(ByteBuffer b, int at) {
        int dataType = b.get(at + 3) & 0xff;
        // Res_value keeps its dataType at byte 3 and its data at byte 4; types 1 and 2 are
        // reference and attribute, and 7 and 8 are their dynamic forms, the ones whose data is an
        // id.
        if (dataType == 1 || dataType == 2 || dataType == 7 || dataType == 8) b.putInt(at + 4, swap(b.getInt(at + 4)));
    }

    /** Exchanges types 1 and 3 in resources.arsc and in every compiled XML of the package. */
    static void swapPackage(Path apk) throws IOException {
        Path out = apk.resolveSibling(apk.getFileName() + ".tmp");
        // Each entry is copied to a .tmp sibling and then moved over the package.
        try (ZipFile zip = new ZipFile(apk.toFile()); ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                byte[] data = zip.getInputStream(e).readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) swapTable(b);
                else if (data.length > 8 && b.getShort(0) == 0x0003 && b.getShort(2) == 8) swapXml(b);
                ZipEntry n = new ZipEntry(e.getName());
                n.setMethod(e.getMethod());
                // A STORED entry needs its size, compressed size and CRC set before putNextEntry,
                // so they are computed from the bytes.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    n.setSize(data.length);
                    n.setCompressedSize(data.length);
                    n.setCrc(crc.getValue());
                }
                zos.putNextEntry(n);
                zos.write(data);
                zos.closeEntry();
            }
        }
        Files.move(out, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static void swapTable(ByteBuffer b) {
        // Top-level chunks start after the table header, whose size sits at offset 2; each step
        // adds the chunk's size to reach the next one.
        for (int chunk = b.getShort(2); chunk < b.limit(); chunk += b.getInt(chunk + 4)) {
            if (b.getShort(chunk) != 0x0200) continue;
            // The type names are indexed by type id - 1: exchange the first and third.
            int pool = chunk + b.getInt(chunk + 8 + 4 + 256), offsets = pool + b.getShort(pool + 2);
            int first = b.getInt(offsets);
            // Index 0 holds type 1 and index 2 holds type 3, 8 bytes apart.
            b.putInt(offsets, b.getInt(offsets + 8));
            b.putInt(offsets + 8, first);
            int end = chunk + b.getInt(chunk + 4);
            for (int sub = chunk + b.getShort(chunk + 2); sub < end; sub += b.getInt(sub + 4)) {
                int type = b.getShort(sub);
                if (type == 0x0202) {
                    // A type spec chunk keeps its type id in one byte at offset 8.
                    b.put(sub + 8, (byte) swapType(b.get(sub + 8)));
                } else if (type == 0x0201) {
                    b.put(sub + 8, (byte) swapType(b.get(sub + 8)));
                    // A type chunk keeps its entry count at 12 and its entries' start at 16; the
                    // offsets array begins right after the header.
                    int count = b.getInt(sub + 12), entries = sub + b.getInt(sub + 16), index = sub + b.getShort(sub + 2);
                    for (int i = 0; i < count; i++) {
                        int offset = b.getInt(index + 4 * i);
                        // An offset of -1 marks an entry the configuration does not have.
                        if (offset == -1) continue;
                        int entry = entries + offset, size = b.getShort(entry);
                        // Flag 1 marks a complex entry: its parent id is at 8 and its count at 12;
                        // each 12-byte map is a name id followed by a Res_value.
                        if ((b.getShort(entry + 2) & 1) != 0) {
                            b.putInt(entry + 8, swap(b.getInt(entry + 8)));
                            int maps = b.getInt(entry + 12);
                            for (int m = 0; m < maps; m++) {
                                int map = entry + size + 12 * m;
                                b.putInt(map, swap(b.getInt(map)));
                                swapValue(b, map + 4);
                            }
                        } else {
                            swapValue(b, entry + size);
                        }
                    }
                }
            }
        }
    }

    static void swapXml(ByteBuffer b) {
        for (int chunk = 8; chunk < b.limit(); chunk += b.getInt(chunk + 4)) {
            int type = b.getShort(chunk);
            if (type == 0x0180) {
                // The resource map lists the attribute ids that the element's attribute names
                // refer to by index, so each one is swapped.
                for (int at = chunk + b.getShort(chunk + 2); at < chunk + b.getInt(chunk + 4); at += 4) b.putInt(at, swap(b.getInt(at)));
            } else if (type == 0x0102) {
                // For a start element, the attribute array's start, size and count sit at offsets
                // 8, 10 and 12 of the extension; each attribute's typed value sits at byte 12.
                int ext = chunk + b.getShort(chunk + 2), start = ext + b.getShort(ext + 8), size = b.getShort(ext + 10), count = b.getShort(ext + 12);
                for (int i = 0; i < count; i++) swapValue(b, start + i * size + 12);
            }
        }
    }

    static void unpackClasses(InputStream jar, Path classes) throws IOException {
        ZipInputStream in = new ZipInputStream(jar);
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            String name = e.getName();
            // module-info classes and META-INF are skipped, except .kotlin_module files, which
            // Kotlin reads to find top-level functions.
            if (e.isDirectory() || name.endsWith("module-info.class") || (name.startsWith("META-INF/") && !name.endsWith(".kotlin_module"))) continue;
            Path out = classes.resolve(name);
            Files.createDirectories(out.getParent());
            // Files.copy reads from the ZipInputStream only up to the end of the current entry.
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static List<Path> xmlFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            // Sorted so the scans go over files in the same order on each run.
            return s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
    }

    static <T> List<T> concat(List<T> a, List<T> b) {
        List<T> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                // Files.walk gives the root first, so each directory is made before the files
                // inside it are copied.
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts every child before its parent, so each directory is empty by the
            // time it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
