/*
 * STAND-IN for T.Rex's lost native library "glue" (the JNI side of class cglue)
 * and for the firewall's admin daemon it talked to.  Nothing goes over a network:
 * every reply is computed from a local stand-in firewall directory, named by the
 * system property trex.fwroot or else the environment variable TREX_FWROOT
 * (sample: stubs/fwroot).  Layout under it: etc/firewall/<file> per component,
 * etc/firewall/lists/ (block lists), etc/firewall/padmin.passwd (user:password),
 * var/log/<name> (logs to tail), run/<name> (a file per running service).
 * cglue.fd holds a session index; temp files are plain text (no DES-CBC);
 * passwords are kept in clear.  No locks, audit logs or timeouts.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#include <pthread.h>
#include <dirent.h>
#include <netdb.h>
#include <ifaddrs.h>
#include <arpa/inet.h>
#include <sys/stat.h>
#include <utime.h>

#define NS 32				/* sessions */
#define NF 64				/* cbc file handles */
#define ERR(rc, ...) do { snprintf(msg, sizeof msg, __VA_ARGS__); return pkt(env, rc, NULL, msg); } while (0)
#define L(call) { jobject r; pthread_mutex_lock(&mu); r = call; pthread_mutex_unlock(&mu); return r; }

typedef struct { int used, auth, rrc, tail, paused; long off; char root[1024], user[64], *reply; } sess;
static sess S[NS];
static struct { FILE *f; int w; char path[1024]; } F[NF];
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;	/* the monitor's thread calls in too */
static char msg[1200], big[65536];

/* component id -> service name (run/, var/log/) and its file under etc/firewall */
static const char *comp[33][2] = { {0, 0}, {"apache", "httpd.conf"}, {"apache_error", 0},
	{"ftproxy", "ftproxy.conf"}, {"fwpulse", "fwpulse.conf"}, {"fwpulsed", "fwpulse.conf"},
	{"aproxy", "aproxy.conf"}, {"gwuser", "gwuser"}, {"gwgroup", "gwgroup"}, {"httpd", 0},
	{"inetd", "inetd.conf"}, {"login", 0}, {"padmin", "padmin.conf"}, {"fwmon", "fwmon.conf"},
	{"ps", 0}, {"raproxy", "raproxy.conf"}, {"rpcproxy", "rpcproxy.conf"},
	{"aliases", "smwrap.aliases"}, {"smwrap", "smwrap.conf"}, {"smwrapd", "smwrap.conf"},
	{"tnkey", 0}, {"tnproxy", "tnproxy.conf"}, {"secure.nets", "secure.nets"},
	{"secure.ports", "secure.ports"}, {"sockd", "sockd.conf"}, {"syslog", "syslog.conf"},
	{"timer", 0}, {"vmstat", 0}, {"webgate", "webgate.conf"}, {"trex.list", "trex.list"},
	{"apache.list", "apache.list"}, {"system.list", "system.list"}, {"custom.list", "custom.list"} };

/* gwuser / gwgroup records: colon-separated fields, type letter + gwrecord field */
static const char *ufl[] = { "Sname", "Srealname", "Sphone", "Sgroup", "Spassword", "Btokentype", "Skey",
	"Btnaccess", "Iftpaccess", "Istartdate", "Istopdate", "Aaccesstimes", "Zlocked", 0 };
static const char *gfl[] = { "Sname", "Srealname", "Btokentype", "Btnaccess", "Iftpaccess", "Aaccesstimes", 0 };

static jfieldID fid(JNIEnv *e, jobject o, const char *n, const char *sig)
{ return (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), n, sig); }
static int geti(JNIEnv *e, jobject o, const char *n) { return (*e)->GetIntField(e, o, fid(e, o, n, "I")); }
static void seti(JNIEnv *e, jobject o, const char *n, int v) { (*e)->SetIntField(e, o, fid(e, o, n, "I"), v); }
static void sets(JNIEnv *e, jobject o, const char *n, const char *v)
{ (*e)->SetObjectField(e, o, fid(e, o, n, "Ljava/lang/String;"), v ? (*e)->NewStringUTF(e, v) : NULL); }
static jobject getstr(JNIEnv *e, jobject o, const char *n) { return (*e)->GetObjectField(e, o, fid(e, o, n, "Ljava/lang/String;")); }

static char *cstr(JNIEnv *e, jstring s, char *b, int n)
{
	const char *c;
	b[0] = 0;
	if (s && (c = (*e)->GetStringUTFChars(e, s, 0))) {
		snprintf(b, n, "%s", c);
		(*e)->ReleaseStringUTFChars(e, s, c);
	}
	return b;
}

static jobject pkt(JNIEnv *e, int rc, const char *str, const char *err)
{
	jclass c = (*e)->FindClass(e, "pktinfo");
	jobject p = (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", "()V"));
	seti(e, p, "rc", rc);
	sets(e, p, "str", str);
	sets(e, p, "errmsg", err);
	return p;
}

/* the object's session, or NULL with *r set to the refusal */
static sess *ses(JNIEnv *env, jobject o, int auth, jobject *r)
{
	int fd = geti(env, o, "fd");
	if (fd < 0 || fd >= NS || !S[fd].used) { *r = pkt(env, -2, NULL, "Not connected"); return NULL; }
	if (auth && !S[fd].auth) { *r = pkt(env, -1, NULL, "Not authenticated"); return NULL; }
	return &S[fd];
}

static void reply(sess *s, int rc, const char *str) { free(s->reply); s->reply = strdup(str); s->rrc = rc; }
static char *fwpath(sess *s, int id, char *b) { snprintf(b, 1100, "%s/etc/firewall/%s", s->root, comp[id][1]); return b; }

/* local temp file for component id: $TMPDIR/trex-<uid>/<root with / as _>/_padm<id>.pd */
static char *tmpname(sess *s, int id, char *b)
{
	const char *t = getenv("TMPDIR");
	int n = snprintf(b, 1100, "%s/trex-%d/", t ? t : "/tmp", (int)getuid());
	char *q;
	mkdir(b, 0700);
	snprintf(b + n, 1100 - n, "%s", s->root + 1);
	for (q = b + n; *q; q++) if (*q == '/') *q = '_';
	mkdir(b, 0700);
	sprintf(b + strlen(b), "/_padm%02d.pd", id);
	return b;
}

static int copy(const char *from, const char *to)	/* a missing 'from' copies as empty */
{
	FILE *in = fopen(from, "r"), *out = fopen(to, "w");
	char b[8192];
	size_t n;
	int rc = out ? 0 : -1;
	while (in && out && (n = fread(b, 1, sizeof b, in)) > 0) if (fwrite(b, 1, n, out) != n) rc = -1;
	if (in) fclose(in);
	if (out && fclose(out)) rc = -1;
	return rc;
}

static int split(char *s, char **f) { int n = 0; do f[n++] = strsep(&s, ":"); while (s && n < 16); return n; }

/* name's record (its line without newline) in b; 1 if found */
static int dbfind(const char *path, const char *name, char *b, int size)
{
	FILE *in = fopen(path, "r");
	int n = strlen(name), found = 0;
	b[0] = 0;
	while (in && !found && fgets(b, size, in)) found = !strncmp(b, name, n) && b[n] == ':';
	if (in) fclose(in);
	b[strcspn(b, "\n")] = 0;
	return found;
}

/* replace (or append) name's record by line, or delete it if line is NULL; 1 if it existed, -1 on error */
static int dbput(const char *path, const char *name, const char *line)
{
	char tmp[1200], b[2048];
	int found = 0, n = strlen(name);
	FILE *in = fopen(path, "r"), *out;
	snprintf(tmp, sizeof tmp, "%s.new", path);
	if (!(out = fopen(tmp, "w"))) { if (in) fclose(in); return -1; }
	while (in && fgets(b, sizeof b, in))
		if (!strncmp(b, name, n) && b[n] == ':') { if (line) fprintf(out, "%s\n", line); found = 1; }
		else fputs(b, out);
	if (!found && line) fprintf(out, "%s\n", line);
	if (in) fclose(in);
	return fclose(out) || rename(tmp, path) ? -1 : found;
}

static void rec2obj(JNIEnv *e, jobject o, const char **fl, char *line, int from)
{
	char *f[16];
	int i, j, n = split(line, f);
	jbyte t[21] = {0};
	for (i = from; fl[i] && i < n; i++) {
		const char *k = fl[i] + 1;
		switch (fl[i][0]) {
		case 'S': sets(e, o, k, f[i]); break;
		case 'B': (*e)->SetByteField(e, o, fid(e, o, k, "B"), atoi(f[i])); break;
		case 'I': seti(e, o, k, atoi(f[i])); break;
		case 'Z': (*e)->SetBooleanField(e, o, fid(e, o, k, "Z"), atoi(f[i]) != 0); break;
		case 'A':
			for (j = 0; j < 21 && 2 * j < (int)strlen(f[i]); j++) sscanf(f[i] + 2 * j, "%2hhx", (unsigned char *)&t[j]);
			(*e)->SetByteArrayRegion(e, (*e)->GetObjectField(e, o, fid(e, o, k, "[B")), 0, 21, t);
		}
	}
}

static void obj2rec(JNIEnv *e, jobject o, const char **fl, char *line)
{
	char v[256], *q;
	int i, j;
	jbyte t[21];
	for (line[0] = 0, i = 0; fl[i]; i++) {
		const char *k = fl[i] + 1;
		switch (fl[i][0]) {
		case 'S': for (q = cstr(e, getstr(e, o, k), v, sizeof v); *q; q++) if (*q == ':' || *q == '\n') *q = ' '; break;
		case 'B': sprintf(v, "%d", (*e)->GetByteField(e, o, fid(e, o, k, "B"))); break;
		case 'I': sprintf(v, "%d", geti(e, o, k)); break;
		case 'Z': sprintf(v, "%d", (*e)->GetBooleanField(e, o, fid(e, o, k, "Z"))); break;
		case 'A':
			(*e)->GetByteArrayRegion(e, (*e)->GetObjectField(e, o, fid(e, o, k, "[B")), 0, 21, t);
			for (j = 0; j < 21; j++) sprintf(v + 2 * j, "%02x", (unsigned char)t[j]);
		}
		sprintf(line + strlen(line), "%s%s", i ? ":" : "", v);
	}
}

/* the tailed log's complete lines since last time (the last 2 KB at first) into big */
static int newlines(sess *s)
{
	char p[1100], *nl;
	FILE *f;
	long end, n;
	snprintf(p, sizeof p, "%s/var/log/%s", s->root, comp[s->tail][0]);
	big[0] = 0;
	if (!(f = fopen(p, "r"))) return -1;
	fseek(f, 0, SEEK_END);
	end = ftell(f);
	if (s->off < 0) {
		fseek(f, end > 2048 ? end - 2048 : 0, SEEK_SET);
		if (end > 2048) fgets(big, sizeof big, f);
		s->off = ftell(f);
	}
	if (s->off > end) s->off = 0;	/* log was truncated */
	fseek(f, s->off, SEEK_SET);
	n = fread(big, 1, sizeof big - 1, f);
	fclose(f);
	big[n] = 0;
	if ((nl = strrchr(big, '\n'))) s->off += ++nl - big;
	else nl = big;
	*nl = 0;
	return 0;
}

/* append root/name to the archive as a ustar member */
static int tarfile(FILE *out, const char *root, const char *name)
{
	char p[1200], h[512] = {0}, b[512];
	struct stat st;
	unsigned sum = 0;
	FILE *in;
	int i;
	snprintf(p, sizeof p, "%s/%s", root, name);
	if (strlen(name) > 99 || strstr(name, "..") || stat(p, &st) || !S_ISREG(st.st_mode) || !(in = fopen(p, "r")))
		return -1;
	strcpy(h, name);
	sprintf(h + 100, "%07o", (unsigned)st.st_mode & 07777);
	sprintf(h + 108, "%07o", 0);
	sprintf(h + 116, "%07o", 0);
	sprintf(h + 124, "%011lo", (unsigned long)st.st_size);
	sprintf(h + 136, "%011lo", (unsigned long)st.st_mtime);
	memset(h + 148, ' ', 8);
	h[156] = '0';
	memcpy(h + 257, "ustar\00000", 8);
	for (i = 0; i < 512; i++) sum += (unsigned char)h[i];
	sprintf(h + 148, "%06o", sum);
	fwrite(h, 1, 512, out);
	while (fread(memset(b, 0, 512), 1, 512, in) > 0) fwrite(b, 1, 512, out);
	fclose(in);
	return 0;
}

/* list the archive's members (root NULL, at most max) or extract those named in sel
 * (" a b c", all if empty) under root; the member count, or -1 with msg set */
static int untar(const char *path, const char *root, const char *sel, char (*names)[101], int *sizes, int *dates, int max)
{
	FILE *f = fopen(path, "r"), *out;
	char h[512], b[512], p[1200], name[101], *q;
	long size, left;
	int n = 0, len;
	if (!f) { snprintf(msg, sizeof msg, "Cannot read %s", path); return -1; }
	while (fread(h, 1, 512, f) == 512 && h[0]) {
		if (memcmp(h + 257, "ustar", 5)) { snprintf(msg, sizeof msg, "%s is not a tar archive", path); n = -1; break; }
		snprintf(name, sizeof name, "%.100s", h);
		size = strtol(h + 124, 0, 8);
		out = NULL;
		if (!root) {
			if (n < max) {
				strcpy(names[n], name);
				sizes[n] = size;
				dates[n] = strtol(h + 136, 0, 8);
			}
			n++;
		} else {
			len = strlen(name);
			for (q = strstr(sel, name); q && !(q > sel && q[-1] == ' ' && (q[len] == ' ' || !q[len])); q = strstr(q + 1, name));
			if ((!*sel || q) && (h[156] == '0' || !h[156])) {
				if (name[0] == '/' || strstr(name, "..")) { snprintf(msg, sizeof msg, "Refused member %s", name); n = -1; break; }
				snprintf(p, sizeof p, "%s/%s", root, name);
				for (q = p + strlen(root) + 1; (q = strchr(q, '/')); *q++ = '/') { *q = 0; mkdir(p, 0755); }
				if (!(out = fopen(p, "w"))) { snprintf(msg, sizeof msg, "Cannot write %s", p); n = -1; break; }
				n++;
			}
		}
		for (left = size; left > 0; left -= 512) {
			if (fread(b, 1, 512, f) != 512) break;
			if (out) fwrite(b, 1, left < 512 ? left : 512, out);
		}
		if (out) {
			struct utimbuf u = { strtol(h + 136, 0, 8), strtol(h + 136, 0, 8) };
			fclose(out);
			utime(p, &u);
		}
	}
	fclose(f);
	return n;
}

static jobject openfd(JNIEnv *env, jobject o, jstring jh)
{
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jobject v = (*env)->CallStaticObjectMethod(env, sys, (*env)->GetStaticMethodID(env, sys, "getProperty",
		"(Ljava/lang/String;)Ljava/lang/String;"), (*env)->NewStringUTF(env, "trex.fwroot"));
	char h[256], root[1024], *rp;
	struct addrinfo *ai;
	struct stat st;
	int i, e;
	cstr(env, v, root, sizeof root);
	if (!*root && getenv("TREX_FWROOT")) snprintf(root, sizeof root, "%s", getenv("TREX_FWROOT"));
	if ((e = getaddrinfo(cstr(env, jh, h, sizeof h), NULL, NULL, &ai))) ERR(-1, "Unknown host %s: %s", h, gai_strerror(e));
	freeaddrinfo(ai);
	if (!*root || !(rp = realpath(root, NULL))) ERR(-1, "Connection refused: no T.Rex daemon on %s (set TREX_FWROOT)", h);
	snprintf(root, sizeof root, "%s", rp);
	free(rp);
	if (stat(root, &st) || !S_ISDIR(st.st_mode)) ERR(-1, "Connection refused: no T.Rex daemon at %s", root);
	for (i = 0; i < NS && S[i].used; i++);
	if (i == NS) ERR(-1, "Too many connections");
	memset(&S[i], 0, sizeof *S);
	S[i].used = 1;
	strcpy(S[i].root, root);
	seti(env, o, "fd", i);
	seti(env, o, "passed_auth", 0);
	return pkt(env, 0, NULL, NULL);
}

/* PFrame passes (fd, passed_auth, ckeyschedp, dkeyschedp) whatever the declared names */
static jobject opencb(JNIEnv *env, jobject o, jint pfd, jint ck, jint dk)
{
	int i;
	if (pfd < 0 || pfd >= NS || !S[pfd].used) ERR(-2, "Not connected");
	for (i = 0; i < NS && S[i].used; i++);
	if (i == NS) ERR(-3, "Too many connections");
	S[i] = S[pfd];
	S[i].reply = NULL;
	S[i].tail = 0;
	seti(env, o, "fd", i);
	seti(env, o, "passed_auth", S[i].auth);
	seti(env, o, "ckeyschedp", ck);
	seti(env, o, "dkeyschedp", dk);
	return pkt(env, 0, NULL, NULL);
}

static jobject sendpkt(JNIEnv *env, jobject o, jint sel, jint cmd, jstring js)
{
	char str[256], p[1200], b[4096], *f[16];
	const char *name = sel > 0 && sel <= 28 ? comp[sel][0] : NULL;
	struct ifaddrs *ifa, *a;
	struct dirent **nl;
	FILE *sf = NULL;
	jobject r;
	sess *s;
	int i, n;
	if (!(s = ses(env, o, cmd != 9 && cmd != 10 && cmd != 12, &r))) return r;
	cstr(env, js, str, sizeof str);
	b[0] = 0;
	switch (cmd) {
	case 9:		/* CHALLENGE: none for password users */
		snprintf(s->user, sizeof s->user, "%s", str);
		reply(s, 0, "");
		break;
	case 10:	/* AUTH: gwuser database for AUTHGWU, else padmin.passwd */
		snprintf(p, sizeof p, "%s/etc/firewall/%s", s->root, sel == 1 ? "gwuser" : "padmin.passwd");
		i = sel == 1 ? 4 : 1;
		s->auth = *str && dbfind(p, s->user, b, sizeof b) && split(b, f) > i && !strcmp(f[i], str);
		seti(env, o, "passed_auth", s->auth);
		reply(s, s->auth ? 0 : -1, s->auth ? "Authenticated" : "Login incorrect");
		break;
	case 11:	/* CANCEL */
		s->tail = 0;	/* fall through */
	case 12:	/* KEEPALIVE */
		break;
	case 3: case 4: case 20:	/* STOPCOMP, STARTCOMP, REFCOMP */
		if (!name) ERR(-3, "No such component %d", sel);
		snprintf(p, sizeof p, "%s/run", s->root);
		mkdir(p, 0755);
		snprintf(p, sizeof p, "%s/run/%s", s->root, name);
		n = !access(p, F_OK);
		if ((cmd == 4 && !n && !(sf = fopen(p, "w"))) || (cmd == 3 && n && unlink(p)) || (cmd == 20 && n && utime(p, NULL)))
			ERR(-3, "Cannot change %s", p);
		if (sf) fclose(sf);
		snprintf(b, sizeof b, "%s %s", name, cmd == 4 ? (n ? "is already running" : "started")
			: !n ? "is not running" : cmd == 3 ? "stopped" : "refreshed");
		reply(s, 0, b);
		break;
	case 15:	/* TAILLOG */
		if (!name) ERR(-3, "No such component %d", sel);
		snprintf(p, sizeof p, "%s/var/log/%s", s->root, name);
		if (access(p, R_OK)) ERR(-3, "No log for %s", name);
		s->tail = sel;
		s->off = -1;	/* fall through */
	case 16: case 17:	/* PAUSE, RESUME */
		s->paused = cmd == 16;
		break;
	case 19:	/* DELGWUSER */
		if (sel != 7 && sel != 8) ERR(-3, "No such database %d", sel);
		n = dbput(fwpath(s, sel, p), str, NULL);
		snprintf(b, sizeof b, "%s %s %s", sel == 7 ? "User" : "Group", str, n > 0 ? "deleted" : "not found");
		reply(s, n > 0 ? 0 : -3, b);
		break;
	case 21:	/* GETLIST: configured components, or block lists */
		if (sel) {
			snprintf(p, sizeof p, "%s/etc/firewall/lists", s->root);
			for (i = 0, n = scandir(p, &nl, NULL, alphasort); i < n; free(nl[i++]))
				if (nl[i]->d_name[0] != '.' && strlen(b) + strlen(nl[i]->d_name) < sizeof b - 2)
					sprintf(b + strlen(b), "%s%s", *b ? " " : "", nl[i]->d_name);
			if (n >= 0) free(nl);
		} else for (i = 1; i <= 32; i++)
			if (comp[i][1] && !access(fwpath(s, i, p), F_OK)) sprintf(b + strlen(b), "%s%d", *b ? " " : "", i);
		reply(s, 0, b);
		break;
	case 24:	/* GETIFLIST */
		if (getifaddrs(&ifa)) ERR(-3, "Cannot list interfaces");
		for (a = ifa; a; a = a->ifa_next)
			if (a->ifa_addr && a->ifa_addr->sa_family == AF_INET && strlen(b) < sizeof b - 20) {
				sprintf(b + strlen(b), "%s", *b ? " " : "");
				inet_ntop(AF_INET, &((struct sockaddr_in *)a->ifa_addr)->sin_addr, b + strlen(b), 16);
			}
		freeifaddrs(ifa);
		reply(s, 0, b);
		break;
	default:
		ERR(-3, "Unknown command %d", cmd);
	}
	return pkt(env, 0, NULL, NULL);
}

/* the pending reply, else the tailed log's new lines (*more if none yet) */
static jobject recvpkt(JNIEnv *env, jobject o, int *more)
{
	jobject r;
	sess *s;
	if (!(s = ses(env, o, 0, &r))) return r;
	if (s->reply) {
		r = pkt(env, s->rrc, s->rrc < 0 ? NULL : s->reply, s->rrc < 0 ? s->reply : NULL);
		free(s->reply);
		s->reply = NULL;
		return r;
	}
	if (!s->tail) ERR(-3, "No reply pending");
	big[0] = 0;
	if (!s->paused && newlines(s)) ERR(-3, "Cannot read the log of %s", comp[s->tail][0]);
	*more = !big[0];
	return pkt(env, 0, big, NULL);
}

static jobject getconf(JNIEnv *env, jobject o, jint id)
{
	char t[1100], p[1100];
	jobject r;
	sess *s;
	if (!(s = ses(env, o, 1, &r))) return r;
	tmpname(s, id, t);
	if (id < 1 || id > 32 || !comp[id][1]) return pkt(env, -3, t, "No such component");
	if (!access(t, F_OK)) return pkt(env, 2, t, NULL);
	if (copy(fwpath(s, id, p), t)) return pkt(env, -3, t, "Cannot write the local temp file");
	return pkt(env, 0, t, NULL);
}

static jobject putconf(JNIEnv *env, jobject o, jint id, jstring jt)
{
	char t[1100], p[1100], n[1200];
	jobject r;
	sess *s;
	if (!(s = ses(env, o, 1, &r))) return r;
	if (id < 1 || id > 32 || !comp[id][1]) ERR(-3, "No such component %d", id);
	snprintf(n, sizeof n, "%s.new", fwpath(s, id, p));
	if (access(cstr(env, jt, t, sizeof t), R_OK) || copy(t, n) || rename(n, p)) ERR(-3, "Cannot save %s", p);
	unlink(t);
	return pkt(env, 0, "Saved", NULL);
}

static jobject setkey(JNIEnv *env, jobject o, jstring pw, jstring host)
{
	char a[256], b[256], *q;
	unsigned h = 5381;
	for (q = cstr(env, pw, a, sizeof a); *q; q++) h = h * 33 + *q;
	for (q = cstr(env, host, b, sizeof b); *q; q++) h = h * 33 + *q;
	seti(env, o, "ckeyschedp", h & 0x7fffffff);
	seti(env, o, "dkeyschedp", h >> 1);
	seti(env, o, "cbcblkp", h >> 2);
	return pkt(env, 0, NULL, NULL);
}

/* getgwuser (dflt 0) / getgwdefault (dflt 1): actions 0-2 are users, 3-5 groups */
static jobject getgw(JNIEnv *env, jobject o, jint action, jobject rec, int dflt)
{
	char name[64], p[1100], b[2048];
	jobject r;
	sess *s;
	if (!(s = ses(env, o, 1, &r))) return r;
	if (dflt) strcpy(name, "default");
	else cstr(env, getstr(env, rec, "name"), name, sizeof name);
	if (!dbfind(fwpath(s, action < 3 ? 7 : 8, p), name, b, sizeof b))
		ERR(-3, "%s %s not found", action < 3 ? "User" : "Group", name);
	rec2obj(env, rec, action < 3 ? ufl : gfl, b, dflt);
	return pkt(env, 0, NULL, NULL);
}

static jobject putgwuser(JNIEnv *env, jobject o, jint action, jobject rec)
{
	char name[64], p[1100], b[2048], *f[16], pw[8];
	int mod = action == 2 || action == 5, found;
	const char *what = action < 3 ? "User" : "Group";
	jobject r;
	sess *s;
	if (!(s = ses(env, o, 1, &r))) return r;
	if (!*cstr(env, getstr(env, rec, "name"), name, sizeof name)) ERR(-3, "Must specify a name");
	found = dbfind(fwpath(s, action < 3 ? 7 : 8, p), name, b, sizeof b);
	if (found != mod) ERR(-3, "%s %s %s", what, name, found ? "already exists" : "not found");
	if (action == 2 && !*cstr(env, getstr(env, rec, "password"), pw, sizeof pw) && split(b, f) > 4)
		sets(env, rec, "password", f[4]);	/* empty password: unchanged */
	obj2rec(env, rec, action < 3 ? ufl : gfl, b);
	if (dbput(p, name, b) < 0) ERR(-3, "Cannot write %s", p);
	snprintf(msg, sizeof msg, "%s %s %s", what, name, mod ? "modified" : "added");
	return pkt(env, 0, msg, NULL);
}

static jobject opencbcfile(JNIEnv *env, jobject o, jstring jf)
{
	char fn[1024];
	jobject r;
	int i;
	if (!ses(env, o, 1, &r)) return r;
	for (i = 0; i < NF && F[i].f; i++);
	if (i == NF) ERR(-1, "Too many open files");
	cstr(env, jf, fn, sizeof fn);
	F[i].w = !(F[i].f = fopen(fn, "r"));	/* read it, or create it to write */
	if (F[i].w && !(F[i].f = fopen(fn, "w"))) ERR(-1, "Cannot open %s", fn);
	strcpy(F[i].path, fn);
	return pkt(env, i, NULL, NULL);
}

/* cbcreadLine (all 0) / cbcreadFile (all 1) */
static jobject cbcread(JNIEnv *env, jobject o, jint h, int all)
{
	char *line = NULL;
	size_t cap = 0;
	long n;
	jobject r;
	if (!ses(env, o, 1, &r)) return r;
	if (h < 0 || h >= NF || !F[h].f) ERR(-1, "Bad file handle");
	if (all) {
		line = calloc(1, 1);
		while (!F[h].w && (line = realloc(line, cap + 8193)) && (n = fread(line + cap, 1, 8192, F[h].f)) > 0) cap += n;
		line[cap] = 0;
	} else if (F[h].w || getline(&line, &cap, F[h].f) < 0) {
		free(line);
		return pkt(env, -2, NULL, "End of file");
	} else line[strcspn(line, "\n")] = 0;
	r = pkt(env, 0, line, NULL);
	free(line);
	return r;
}

static jobject cbcwriteLine(JNIEnv *env, jobject o, jint h, jstring js)
{
	const char *c;
	jobject r;
	int bad;
	if (!ses(env, o, 1, &r)) return r;
	if (h < 0 || h >= NF || !F[h].f) ERR(-1, "Bad file handle");
	if (!F[h].w && (F[h].w = 1) && !(F[h].f = freopen(F[h].path, "w", F[h].f))) ERR(-1, "Cannot write %s", F[h].path);
	c = (*env)->GetStringUTFChars(env, js, 0);
	bad = fputs(c, F[h].f) < 0;
	(*env)->ReleaseStringUTFChars(env, js, c);
	if (bad) ERR(-1, "Cannot write %s", F[h].path);
	return pkt(env, 0, NULL, NULL);
}

static jobject getvar(JNIEnv *env, jstring js)
{
	char n[256];
	const char *v = getenv(cstr(env, js, n, sizeof n));
	return pkt(env, v ? 0 : -3, v, v ? NULL : "Not set");
}

/* backup: aflag 1 = lists 29-31 (typical), 2 = list 32 (custom); paths relative to the root */
static jobject downloadtar(JNIEnv *env, jobject o, jstring jp, jint aflag)
{
	char path[1024], p[1100], b[1024], *q;
	char zero[1024] = {0};
	FILE *out, *l;
	jobject r;
	sess *s;
	int id, bad = 0;
	if (!(s = ses(env, o, 1, &r))) return r;
	if (!(out = fopen(cstr(env, jp, path, sizeof path), "w"))) ERR(-3, "Cannot write %s", path);
	for (id = 29; id <= 32 && !bad; id++)
		if ((aflag & (id < 32 ? 1 : 2)) && (l = fopen(fwpath(s, id, p), "r"))) {
			while (!bad && fgets(b, sizeof b, l)) {
				b[strcspn(b, "\r\n")] = 0;
				q = b + strspn(b, " \t/");
				if (*q && *q != '#' && (bad = tarfile(out, s->root, q))) snprintf(msg, sizeof msg, "Cannot archive /%s", q);
			}
			fclose(l);
		}
	fwrite(zero, 1, sizeof zero, out);
	if (fclose(out) || bad) {
		unlink(path);
		return pkt(env, -3, NULL, bad ? msg : "Cannot write the archive");
	}
	return pkt(env, 0, path, NULL);
}

static jobject uploadtar(JNIEnv *env, jobject o, jstring jp, jstring jsel)
{
	char path[1024], sel[4096];
	jobject r;
	sess *s;
	int n;
	if (!(s = ses(env, o, 1, &r))) return r;
	n = untar(cstr(env, jp, path, sizeof path), s->root, cstr(env, jsel, sel, sizeof sel), NULL, NULL, NULL, 0);
	if (n < 0) return pkt(env, -3, NULL, msg);
	snprintf(msg, sizeof msg, "%d files restored", n);
	return pkt(env, 0, msg, NULL);
}

static jobject readtar(JNIEnv *env, jstring jp)
{
	static char names[512][101];
	static int sizes[512], dates[512];
	char path[1024];
	jclass c = (*env)->FindClass(env, "tarinfo");
	jobject t = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
	jobjectArray na;
	jintArray a;
	int i, n = untar(cstr(env, jp, path, sizeof path), NULL, NULL, names, sizes, dates, 512);
	seti(env, t, "rc", n < 0 ? -3 : 0);
	if (n < 0) sets(env, t, "errmsg", msg);
	if (n < 0) return t;
	if (n > 512) n = 512;
	na = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
	for (i = 0; i < n; i++) (*env)->SetObjectArrayElement(env, na, i, (*env)->NewStringUTF(env, names[i]));
	(*env)->SetObjectField(env, t, fid(env, t, "names", "[Ljava/lang/String;"), na);
	(*env)->SetIntArrayRegion(env, a = (*env)->NewIntArray(env, n), 0, n, sizes);
	(*env)->SetObjectField(env, t, fid(env, t, "sizes", "[I"), a);
	(*env)->SetIntArrayRegion(env, a = (*env)->NewIntArray(env, n), 0, n, dates);
	(*env)->SetObjectField(env, t, fid(env, t, "dates", "[I"), a);
	return t;
}

#define N(name) JNIEXPORT jobject JNICALL Java_cglue_##name
N(openfd)(JNIEnv *e, jobject o, jstring h) L(openfd(e, o, h))
N(opencb)(JNIEnv *e, jobject o, jint fd, jint auth, jint ck, jint dk) L(opencb(e, o, fd, ck, dk))
N(sendpkt)(JNIEnv *e, jobject o, jint sel, jint cmd, jstring s, jint len) L(sendpkt(e, o, sel, cmd, s))
N(getconf)(JNIEnv *e, jobject o, jint id) L(getconf(e, o, id))
N(putconf)(JNIEnv *e, jobject o, jint id, jstring t) L(putconf(e, o, id, t))
N(setkey)(JNIEnv *e, jobject o, jstring pw, jstring h) L(setkey(e, o, pw, h))
N(getgwuser)(JNIEnv *e, jobject o, jint a, jobject rec) L(getgw(e, o, a, rec, 0))
N(getgwdefault)(JNIEnv *e, jobject o, jint a, jobject rec) L(getgw(e, o, a, rec, 1))
N(putgwuser)(JNIEnv *e, jobject o, jint a, jobject rec) L(putgwuser(e, o, a, rec))
N(opencbcfile)(JNIEnv *e, jobject o, jstring f, jint aflag) L(opencbcfile(e, o, f))
N(cbcreadLine)(JNIEnv *e, jobject o, jint h) L(cbcread(e, o, h, 0))
N(cbcreadFile)(JNIEnv *e, jobject o, jint h) L(cbcread(e, o, h, 1))
N(cbcwriteLine)(JNIEnv *e, jobject o, jint h, jstring s) L(cbcwriteLine(e, o, h, s))
N(getvar)(JNIEnv *e, jobject o, jstring n) L(getvar(e, n))
N(downloadtar)(JNIEnv *e, jobject o, jstring p, jint aflag) L(downloadtar(e, o, p, aflag))
N(uploadtar)(JNIEnv *e, jobject o, jstring p, jstring sel) L(uploadtar(e, o, p, sel))
N(readtar)(JNIEnv *e, jobject o, jstring p) L(readtar(e, p))

/* a polling loop calls this after TAILLOG: wait for new lines, until CANCEL or closefd */
N(recvpkt)(JNIEnv *e, jobject o, jint len)
{
	jobject r;
	int more;
	for (;;) {
		more = 0;
		pthread_mutex_lock(&mu);
		r = recvpkt(e, o, &more);
		pthread_mutex_unlock(&mu);
		if (!more) return r;
		(*e)->DeleteLocalRef(e, r);
		usleep(100000);
	}
}

JNIEXPORT void JNICALL Java_cglue_closefd(JNIEnv *e, jobject o)
{
	int fd = geti(e, o, "fd");
	pthread_mutex_lock(&mu);
	if (fd >= 0 && fd < NS) {
		free(S[fd].reply);
		memset(&S[fd], 0, sizeof *S);
	}
	pthread_mutex_unlock(&mu);
	seti(e, o, "fd", -1);
	seti(e, o, "passed_auth", 0);
}

JNIEXPORT void JNICALL Java_cglue_closefile(JNIEnv *e, jobject o, jint h)
{
	pthread_mutex_lock(&mu);
	if (h >= 0 && h < NF && F[h].f) fclose(F[h].f);
	if (h >= 0 && h < NF) F[h].f = NULL;
	pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_cglue_wsacleanup(JNIEnv *e, jobject o) {}
